package unnamed;

// Header check of TaggedHolder's unreached WebVTT role.
public final class jj5 {

    /** Reads the first line, which must start with "WEBVTT". */
    public static void c(uv3 input) throws wv3 {
        String line = input.h(yx.c);
        if (line == null || !line.startsWith("WEBVTT")) {
            throw new wv3("Expected WEBVTT. Got " + line);
        }
    }
}
