package unnamed;

// Decodes a whole subtitle file with a parser (TaggedHolder's unreached WebVTT role).
public final class f43 {

    public static ow4 a(xw4 parser, byte[] data, int length) {
        ow4 result = new ow4();
        parser.parseWebVtt(data, 0, length, new ww4(), result);
        return result;
    }
}
