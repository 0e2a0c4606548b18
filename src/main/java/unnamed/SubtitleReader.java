package unnamed;

import java.util.function.Consumer;

// Subtitle parser of TaggedHolder's unreached WebVTT role (tag 13).
public interface SubtitleReader {
    void parseWebVtt(byte[] data, int offset, int length, CueOutputOptions outputOptions, Consumer output);

    DecodedCues decode(byte[] data, int offset, int length);

    int getType();
}
