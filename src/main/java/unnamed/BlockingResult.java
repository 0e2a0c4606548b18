package unnamed;

// A value a thread waits for under lock; onEvent clears it and wakes the waiters
// (DispatchHolder's unreached event role).
public class BlockingResult {

    public final Object lock = new Object();
    public Object value;
    public Object pendingTask;
}
