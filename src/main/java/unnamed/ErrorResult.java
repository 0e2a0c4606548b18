package unnamed;

// A failure with its mode (3 or 1) and error (TaggedHolder2's unreached kind 8).
public class ErrorResult extends Exception {

    public final int mode;
    public final ErrorInfo error;

    public ErrorResult(int mode, ErrorInfo error) {
        super(error.message);
        this.mode = mode;
        this.error = error;
    }
}
