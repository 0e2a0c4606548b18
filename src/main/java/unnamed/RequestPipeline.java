package unnamed;

import java.util.ArrayDeque;

// Runs queued requests one at a time while its state is 1 (ModeHolder's unreached pipeline role).
public class RequestPipeline {

    public final ArrayDeque<QueuedRequest> queue = new ArrayDeque<>();
    public QueuedRequest pending;
    public int state = 1;

    public synchronized void processNext() {
        if (pending == null && !queue.isEmpty()) {
            pending = queue.pollFirst();
            pending.work.run();
        }
    }
}
