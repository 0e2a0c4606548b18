package unnamed;

// Completes when its count of pending parts reaches 0 (DispatchRunnable's unreached kind 2).
public class CountdownTask {

    public final Object lock = new Object();
    public boolean cancelled;
    public int pending;
    public boolean completed;
    public Exception failure;

    public CountdownTask(int pending) {
        this.pending = pending;
    }

    public void complete() {
        completed = true;
    }

    public void fail(Exception failure) {
        this.failure = failure;
    }
}
