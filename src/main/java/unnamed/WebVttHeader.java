package unnamed;

import java.nio.charset.StandardCharsets;

// Header check of TaggedHolder's unreached WebVTT role.
public final class WebVttHeader {

    /** Reads the first line, which must start with "WEBVTT". */
    public static void validate(ByteReader input) throws WebVttFormatException {
        String line = input.readLine(StandardCharsets.UTF_8);
        if (line == null || !line.startsWith("WEBVTT")) {
            throw new WebVttFormatException("Expected WEBVTT. Got " + line);
        }
    }
}
