package unnamed;

import java.util.Locale;

// Text helper of TaggedHolder's unreached WebVTT role.
public final class i20 {

    public static String i0(String value) {
        return value.toLowerCase(Locale.ROOT);
    }
}
