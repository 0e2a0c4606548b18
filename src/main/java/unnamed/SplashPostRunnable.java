package unnamed;

import android.content.Intent;

import ru.pelvaFen.ui.activities.DeviceActivity;
import ru.pelvaFen.ui.activities.MainActivity;
import ru.pelvaFen.ui.activities.SplashActivity;

/**
 * Picks the screen after the splash: on the first launch the device screen (its size is
 * confirmed there; the main screen then delays its start-up work), after that the main screen
 * with the extras the app was started with (a notification's, for example).
 */
public final class SplashPostRunnable implements Runnable {
    public final SplashActivity activity;
    public final int mode;

    public SplashPostRunnable(SplashActivity activity, int mode) {
        this.activity = activity;
        this.mode = mode;
    }

    @Override
    public void run() {
        PreferenceStore prefs = new PreferenceStore(activity);
        Intent intent;
        if (prefs.getBoolean("first_start_app", true)) {
            SplashActivity.sFirstLaunchPending = true;
            prefs.putBoolean("first_start_app", false);
            intent = new Intent(activity, DeviceActivity.class);
        } else {
            intent = new Intent(activity, MainActivity.class);
            if (activity.getIntent().getExtras() != null) {
                intent.putExtras(activity.getIntent().getExtras());
            }
        }
        activity.openNextScreen(intent);
    }
}
