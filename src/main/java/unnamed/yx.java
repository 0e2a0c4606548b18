package unnamed;

import java.nio.charset.Charset;
import java.nio.charset.StandardCharsets;

// Charsets of TaggedHolder's unreached WebVTT role.
public final class yx {

    public static final Charset c = StandardCharsets.UTF_8;
}
