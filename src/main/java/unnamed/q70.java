package unnamed;

// Receives parsed cues (TaggedHolder's unreached WebVTT role).
public interface q70 {
    void accept(Object cue);
}
