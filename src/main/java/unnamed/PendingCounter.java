package unnamed;

// Counts pending items and tells its listener when none remain (DispatchRunnable's unreached
// kind 8).
public class PendingCounter {

    public interface Listener {
        void complete();
    }

    public int pendingCount;
    public Listener listener;
}
