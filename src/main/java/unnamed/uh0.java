package unnamed;

// Hands a parsed subtitle to its output (TaggedHolder's unreached WebVTT role).
public final class uh0 {

    public static void w(dh8 subtitle, ww4 outputOptions, q70 output) {
        for (Object cue : subtitle.cues) {
            output.accept(cue);
        }
    }
}
