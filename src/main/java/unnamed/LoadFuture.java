package unnamed;

import java.util.concurrent.CompletableFuture;

// Completes when a page load ends (ModeHolder's unreached page role).
public class LoadFuture extends CompletableFuture<Object> {
}
