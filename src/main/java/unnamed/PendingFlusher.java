package unnamed;

import java.util.ArrayList;
import java.util.List;

// Runs the actions queued since the last flush (DispatchRunnable's unreached kind 7).
public class PendingFlusher {

    public final List<Runnable> pending = new ArrayList<>();

    public static void flush(PendingFlusher flusher) {
        List<Runnable> actions;
        synchronized (flusher.pending) {
            actions = new ArrayList<>(flusher.pending);
            flusher.pending.clear();
        }
        for (Runnable action : actions) {
            action.run();
        }
    }
}
