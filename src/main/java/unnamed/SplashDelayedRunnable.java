/*
 * Runs after the splash delay to open the prepared intent and finish the splash, at most once per
 * activity.
 */
package unnamed;

import android.content.Intent;

import ru.pelvaFen.ui.activities.SplashActivity;

/** Opens the screen after the splash and closes the splash (once). */
public final class SplashDelayedRunnable implements Runnable {
    public final SplashActivity activity;
    public final int mode;
    public final Intent intent;

    public SplashDelayedRunnable(SplashActivity activity, int mode, Intent intent) {
        this.activity = activity;
        this.mode = mode;
        this.intent = intent;
    }

    @Override
    public void run() {
        // compareAndSet lets only the first run through; later runs, or any run once the splash is
        // finishing, do nothing.
        if (activity.isFinishing() || !activity.navigated.compareAndSet(false, true)) {
            return;
        }
        activity.startActivity(intent);
        activity.finish();
    }
}
