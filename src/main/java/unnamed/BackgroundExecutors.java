package unnamed;

import java.util.concurrent.Executor;
import java.util.concurrent.Executors;

// The shared background executor of TaggedHolder2's unreached kind 7.
public final class BackgroundExecutors {

    public static final Executor DEFAULT = Executors.newCachedThreadPool();
}
