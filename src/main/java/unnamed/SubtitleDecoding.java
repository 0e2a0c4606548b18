package unnamed;

// Decodes a whole subtitle file with a parser (TaggedHolder's unreached WebVTT role).
public final class SubtitleDecoding {

    public static DecodedCues decodeWhole(SubtitleReader parser, byte[] data, int length) {
        DecodedCues result = new DecodedCues();
        parser.parseWebVtt(data, 0, length, new CueOutputOptions(), result);
        return result;
    }
}
