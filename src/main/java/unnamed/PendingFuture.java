package unnamed;

import java.util.concurrent.CompletableFuture;

// A result that arrives later (DispatchHolder's unreached signals role).
public class PendingFuture extends CompletableFuture<Object> {
}
