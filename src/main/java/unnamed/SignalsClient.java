package unnamed;

// The settings and parts of one signals client (DispatchHolder's unreached signals role).
public class SignalsClient {

    public SignalsFactory factory;
    public SignalsLogger sessionTracker;
    public SignalsReporter errorReporter;
    public long lastRefreshMillis;
    public boolean canRefresh;
    public long refreshWindowMillis;
    public long cachedTimeoutMillis;
    public long timeoutMillis;
    public LazyProvider cachedIdProvider;
    public ClientConnection connection;
}
