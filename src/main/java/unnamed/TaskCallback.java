package unnamed;

import com.google.android.gms.tasks.Task;

// Called when a queued task completes (TaggedHolder2's unreached kind 12).
public interface TaskCallback {
    void onComplete(Task task);
}
