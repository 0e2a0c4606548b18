package unnamed;

// Which cues a subtitle parse outputs (TaggedHolder's unreached WebVTT role); the default is all.
public class CueOutputOptions {
}
