package unnamed;

import java.util.ArrayList;
import java.util.List;
import java.util.function.Consumer;

// The cues of a whole subtitle file decoded at once (TaggedHolder's unreached WebVTT role).
public class DecodedCues implements Consumer {

    public final List cues = new ArrayList();

    @Override
    public void accept(Object cue) {
        cues.add(cue);
    }
}
