package unnamed;

// A source of ad signals; start() begins collecting and gives its later result (DispatchHolder's
// unreached signals role).
public interface SignalSource {
    PendingFuture start();
}
