package unnamed;

// A request waiting in a RequestPipeline (ModeHolder's unreached pipeline role).
public class QueuedRequest {

    public final Runnable work;

    public QueuedRequest(Runnable work) {
        this.work = work;
    }
}
