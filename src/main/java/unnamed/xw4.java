package unnamed;

// Subtitle parser of TaggedHolder's unreached WebVTT role (tag 13).
public interface xw4 {
    void parseWebVtt(byte[] data, int offset, int length, ww4 outputOptions, q70 output);

    ow4 decode(byte[] data, int offset, int length);

    int getType();
}
