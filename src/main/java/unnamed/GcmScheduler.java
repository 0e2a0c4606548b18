/*
 * Both operations send a scheduling broadcast limited to the Google Play services package and
 * differ only in the scheduler_action extra and in what identifies the task. Neither waits for a
 * reply.
 */
package unnamed;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;

import com.google.android.gms.gcm.Task;

// Hands GCM network tasks to Google Play services by broadcast (ModeHolder's unreached GCM role).
public class GcmScheduler implements TaskScheduler {

    public final Context context;
    public final int kind;

    public GcmScheduler(Context context, int kind) {
        this.context = context;
        this.kind = kind;
    }

    /**
     * setPackage limits delivery to receivers in that one package.
     */
    private Intent request(String action) {
        return new Intent(action).setPackage("com.google.android.gms");
    }

    @Override
    public void cancel(ComponentName service, String tag) {
        // The task to cancel is matched by its tag and the service component passed in.
        context.sendBroadcast(request("com.google.android.gms.gcm.ACTION_SCHEDULE").putExtra("scheduler_action", "CANCEL_TASK").putExtra("tag", tag).putExtra("component", service));
    }

    @Override
    public boolean schedule(Task task) {
        context.sendBroadcast(request("com.google.android.gms.gcm.ACTION_SCHEDULE").putExtra("scheduler_action", "SCHEDULE_TASK").putExtra("tag", task.c).putExtra("service", task.b));
        // Returns success once the broadcast is sent; whether scheduling took effect is not known
        // here.
        return true;
    }
}
