package unnamed;

// A failed result handed to a ContinuationHandle (DispatchHolder's unreached await role).
public class FailureResult {

    public final Throwable exception;

    public FailureResult(Throwable exception) {
        this.exception = exception;
    }
}
