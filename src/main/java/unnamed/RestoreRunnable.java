/*
 * When run, removes the held lifecycle callbacks from the held application; the kind is stored,
 * but run does not read it.
 */
package unnamed;

import android.app.Application;

// Unregisters the lifecycle callbacks after the recreate (DispatchRunnable's unreached kind 0).
public class RestoreRunnable implements Runnable {

    public final Application application;
    public final int kind;
    public final LifecycleCallbacks callbacks;

    public RestoreRunnable(Application application, int kind, LifecycleCallbacks callbacks) {
        this.application = application;
        this.kind = kind;
        this.callbacks = callbacks;
    }

    @Override
    public void run() {
        application.unregisterActivityLifecycleCallbacks(callbacks);
    }
}
