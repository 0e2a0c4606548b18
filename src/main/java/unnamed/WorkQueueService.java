package unnamed;

import android.content.Intent;
import android.os.AsyncTask;

import java.util.ArrayList;

/**
 * The app's copy of JobIntentService's work queue, run in the app's process: queued intents are handled
 * one after another off the main thread by a BackgroundTask of type 1, which asks for the next one
 * until none is left.
 */
public abstract class WorkQueueService {
    /** Where a job scheduler hands out the work; the app queues its own, so it stays null. */
    public JobEngine jobEngine;
    public final ArrayList<WorkItem> pendingWork = new ArrayList<>();
    public BackgroundTask processor;

    public interface JobEngine {
        WorkItem dequeueWork();
    }

    public abstract void handleWork(Intent intent);

    public void enqueueWork(Intent intent) {
        synchronized (pendingWork) {
            pendingWork.add(new WorkItem(intent));
            if (processor == null) {
                processor = new BackgroundTask(1, this);
                processor.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
            }
        }
    }

    /** The processor ran out of work or was cancelled; work queued meanwhile gets a new one. */
    public void processorFinished() {
        synchronized (pendingWork) {
            processor = null;
            if (!pendingWork.isEmpty()) {
                processor = new BackgroundTask(1, this);
                processor.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
            }
        }
    }
}
