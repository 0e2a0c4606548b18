package unnamed;

// Makes parsers for text tracks (SessionIntentHolder's unreached transcoding role).
public interface TextParserFactory {
}
