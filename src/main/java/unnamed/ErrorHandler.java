package unnamed;

// Receives errors of an ad handler (DispatchHolder's unreached ad role).
public interface ErrorHandler {
    void reportError(Throwable error);
}
