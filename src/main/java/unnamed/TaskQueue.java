package unnamed;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

// Runs submitted tasks one after another in the background (SessionIntentHolder's unreached keys role).
public class TaskQueue {

    public final ExecutorService executor = Executors.newSingleThreadExecutor();

    public void submit(Runnable task) {
        executor.execute(task);
    }
}
