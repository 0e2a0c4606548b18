package unnamed;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;

import ru.pelvaFen.ui.activities.MainActivity;

/**
 * The app's activity lifecycle record. Created with the Application it stores the first start
 * time in seconds ("app_time_running", the base of the banner's time gate) when none is stored;
 * it counts the starts of the main screen ("count_start_app", read by the rate prompt) and keeps
 * the last time the app was opened ("PushLastAppOpenTime", read by the best-of notifications).
 */
public final class LifecycleCallbacks implements Application.ActivityLifecycleCallbacks {
    public final Object owner;

    public LifecycleCallbacks(Object owner) {
        this.owner = owner;
        if (owner instanceof Application) {
            PreferenceStore prefs = new PreferenceStore((Application) owner);
            if (prefs.getLong("app_time_running", 0L) == 0L) {
                prefs.putLong("app_time_running", System.currentTimeMillis() / 1000);
            }
        }
    }

    @Override
    public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
        if (activity instanceof MainActivity && savedInstanceState == null) {
            PreferenceStore prefs = new PreferenceStore(activity);
            prefs.putInt("count_start_app", prefs.getInt("count_start_app", 0) + 1);
        }
    }

    @Override
    public void onActivityStarted(Activity activity) {
    }

    @Override
    public void onActivityResumed(Activity activity) {
        new PreferenceStore(activity).putLong("PushLastAppOpenTime", System.currentTimeMillis());
    }

    @Override
    public void onActivityPaused(Activity activity) {
    }

    @Override
    public void onActivityStopped(Activity activity) {
    }

    @Override
    public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
    }

    @Override
    public void onActivityDestroyed(Activity activity) {
    }
}
