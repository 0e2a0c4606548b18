package unnamed;

import java.util.ArrayList;
import java.util.List;

// Records finished operations and hands them on when flushed (TaggedHolder2's unreached kind 9).
public class OperationTracker {

    public final List<OperationState> recorded = new ArrayList<>();
    public final List<OperationState> flushed = new ArrayList<>();

    public synchronized void record(OperationState state) {
        recorded.add(state);
    }

    public synchronized void flush() {
        flushed.addAll(recorded);
        recorded.clear();
    }
}
