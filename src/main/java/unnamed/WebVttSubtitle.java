package unnamed;

import java.util.List;

// The cues of one WebVTT file (TaggedHolder's unreached WebVTT role).
public class WebVttSubtitle {

    public final List cues;

    public WebVttSubtitle(List cues) {
        this.cues = cues;
    }
}
