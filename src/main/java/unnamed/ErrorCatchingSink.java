package unnamed;

import java.io.IOException;

// Passes writes on and reports an IOException to its callback instead of throwing
// (SessionIntentHolder's unreached cache-editor role).
public class ErrorCatchingSink extends ByteSink {

    public final CacheCallback onError;
    public boolean hasErrors;

    public ErrorCatchingSink(ByteSink delegate, CacheCallback onError) {
        super(delegate.out);
        this.onError = onError;
    }

    @Override
    public void write(byte[] data) {
        if (hasErrors) {
            return;
        }
        try {
            super.write(data);
        } catch (IOException e) {
            hasErrors = true;
            onError.onException();
        }
    }
}
