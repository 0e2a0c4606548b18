package unnamed;

// A task waiting on a BlockingResult (DispatchHolder's unreached event role).
public class PendingTask {
}
