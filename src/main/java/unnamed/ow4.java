package unnamed;

import java.util.ArrayList;
import java.util.List;

// The cues of a whole subtitle file decoded at once (TaggedHolder's unreached WebVTT role).
public class ow4 implements q70 {

    public final List cues = new ArrayList();

    @Override
    public void accept(Object cue) {
        cues.add(cue);
    }
}
