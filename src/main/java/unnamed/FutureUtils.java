package unnamed;

import java.util.concurrent.Executor;
import java.util.function.Function;

// Chains later results (DispatchHolder's unreached signals role).
public final class FutureUtils {

    /** A result that is the function applied to the given one, run on the executor. */
    public static PendingFuture transform(PendingFuture input, Function<Object, Object> function, Executor executor) {
        PendingFuture output = new PendingFuture();
        input.whenCompleteAsync((value, error) -> {
            if (error != null) {
                output.completeExceptionally(error);
            } else {
                try {
                    output.complete(function.apply(value));
                } catch (Throwable t) {
                    output.completeExceptionally(t);
                }
            }
        }, executor);
        return output;
    }

    public static PendingFuture chain(PendingFuture input, Function<Object, Object> function, Executor executor) {
        return transform(input, function, executor);
    }
}
