package unnamed;

import java.util.List;

// The cues of one WebVTT file (TaggedHolder's unreached WebVTT role).
public class dh8 {

    public final List cues;

    public dh8(List cues) {
        this.cues = cues;
    }
}
