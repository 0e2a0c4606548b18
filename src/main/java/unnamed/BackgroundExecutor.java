package unnamed;

import java.util.concurrent.Executor;
import java.util.concurrent.Executors;

// The executor for the preview screen's file work.
public final class BackgroundExecutor {
    public static final Executor executor = Executors.newSingleThreadExecutor();
}
