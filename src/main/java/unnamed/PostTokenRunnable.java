package unnamed;

// Hands the recreated activity's token to the lifecycle callbacks (DispatchRunnable's unreached
// kind 0).
public class PostTokenRunnable implements Runnable {

    public final LifecycleCallbacks callbacks;
    public final int kind;
    public final Object token;
    public Object postedToken;

    public PostTokenRunnable(LifecycleCallbacks callbacks, int kind, Object token) {
        this.callbacks = callbacks;
        this.kind = kind;
        this.token = token;
    }

    @Override
    public void run() {
        postedToken = token;
    }
}
