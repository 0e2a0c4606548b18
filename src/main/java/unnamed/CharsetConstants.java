package unnamed;

import java.nio.charset.Charset;
import java.nio.charset.StandardCharsets;

// Charsets of DispatchHolder's unreached type 3.
public final class CharsetConstants {

    public static final Charset US_ASCII = StandardCharsets.US_ASCII;
}
