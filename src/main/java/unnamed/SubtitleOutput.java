package unnamed;

import java.util.function.Consumer;

// Hands a parsed subtitle to its output (TaggedHolder's unreached WebVTT role).
public final class SubtitleOutput {

    public static void emit(WebVttSubtitle subtitle, CueOutputOptions outputOptions, Consumer output) {
        for (Object cue : subtitle.cues) {
            output.accept(cue);
        }
    }
}
