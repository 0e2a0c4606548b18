/*
 * Joins a list of futures and plain values into one result that completes once every element has
 * settled. The result is the original list itself, not the values. When allMustSucceed is set, it
 * is instead the failure that allOf reports.
 */
package unnamed;

import java.util.List;
import java.util.concurrent.CompletableFuture;

// Completes when all the given results have (DispatchHolder's unreached signals role).
public class CombinedFuture extends PendingFuture {

    public final List futures;
    public final boolean allMustSucceed;

    public CombinedFuture(List futures, boolean allMustSucceed) {
        this.futures = futures;
        this.allMustSucceed = allMustSucceed;
        CompletableFuture[] all = new CompletableFuture[futures.size()];
        for (int i = 0; i < all.length; i++) {
            Object f = futures.get(i);
            // Any element that is not a CompletableFuture, null included, counts as already done,
            // so [f1, "x"] waits only on f1.
            all[i] = f instanceof CompletableFuture ? (CompletableFuture) f : CompletableFuture.completedFuture(f);
        }
        CompletableFuture.allOf(all).whenComplete((v, e) -> {
            if (e != null && allMustSucceed) {
                completeExceptionally(e);
            } else {
                // When allMustSucceed is false, a failed element still ends here normally.
                complete(futures);
            }
        });
    }
}
