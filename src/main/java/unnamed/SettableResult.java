package unnamed;

import java.util.concurrent.CompletableFuture;

// A result set once, with a value or a failure (TaggedHolder2's unreached kind 8).
public class SettableResult extends CompletableFuture<Object> {

    public boolean set(Object value) {
        return complete(value);
    }

    public boolean fail(Throwable failure) {
        return completeExceptionally(failure);
    }
}
