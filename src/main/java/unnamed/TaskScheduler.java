package unnamed;

import android.content.ComponentName;

import com.google.android.gms.gcm.Task;

// Schedules and cancels GCM network tasks (ModeHolder's unreached GCM role).
public interface TaskScheduler {
    void cancel(ComponentName service, String tag);

    boolean schedule(Task task);
}
