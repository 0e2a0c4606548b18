package unnamed;

// One tracked operation: pending until it succeeds or fails (TaggedHolder2's unreached kind 9).
public class OperationState {

    public Boolean successful;
    public Throwable error;

    public boolean isPending() {
        return successful == null;
    }

    public void setError(Throwable error) {
        this.error = error;
    }

    public void setSuccessful(boolean successful) {
        this.successful = successful;
    }
}
