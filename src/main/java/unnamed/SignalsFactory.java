package unnamed;

import java.util.concurrent.ExecutorService;

// Starts the signal sources once and keeps the combined result (DispatchHolder's unreached signals role).
public class SignalsFactory {

    public PendingFuture future;
    public LazyProvider signalSources;
    public LazyProvider warmupSources;
    public LazyProvider reporterProvider;
    public ExecutorService executor;
}
