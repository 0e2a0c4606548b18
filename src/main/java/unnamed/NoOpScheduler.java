package unnamed;

import android.content.ComponentName;

import com.google.android.gms.gcm.Task;

// Drops every request: used without Google Play services (ModeHolder's unreached GCM role).
public class NoOpScheduler implements TaskScheduler {

    public final int kind;

    public NoOpScheduler(int kind) {
        this.kind = kind;
    }

    @Override
    public void cancel(ComponentName service, String tag) {
    }

    @Override
    public boolean schedule(Task task) {
        return false;
    }
}
