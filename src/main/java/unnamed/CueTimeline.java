package unnamed;

import java.util.List;

// A subtitle with one cue list for all times (DispatchHolder's unreached subtitle role).
public interface CueTimeline {
    int nextEventIndex(long timeUs);

    long eventTime(int index);

    List getList(long timeUs);

    int getCount();
}
