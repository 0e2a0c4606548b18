package unnamed;

import android.content.Intent;

/**
 * A piece of work queued in a WorkQueueService (the app's copy of JobIntentService's work item).
 */
public class WorkItem {
    public final Intent intent;

    public WorkItem(Intent intent) {
        this.intent = intent;
    }

    public Intent getIntent() {
        return intent;
    }

    /** Nothing to release: the queue is the app's own. */
    public void complete() {
    }
}
