package unnamed;

import java.util.Locale;

// Text helper of TaggedHolder's unreached WebVTT role.
public final class TextCase {

    public static String toLowerInvariant(String value) {
        return value.toLowerCase(Locale.ROOT);
    }
}
