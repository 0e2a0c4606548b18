/*
 * Registered as application lifecycle callbacks, it records the latest started or resumed
 * activity. A pause marks the app as in the background and a resume marks it as in the foreground.
 * Listeners are told only when that flag actually changes.
 */
package unnamed;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.atomic.AtomicBoolean;

// Follows the resumed activity and whether the app is in the foreground (TaggedHolder2's
// unreached kind 5).
public class ActivityTracker implements Application.ActivityLifecycleCallbacks {

    public Activity currentActivity;
    public Application application;
    /**
     * getAndSet reports the old value, and the listeners are called only when it differs.
     */
    public final AtomicBoolean foreground = new AtomicBoolean(false);
    public final List<ActivityStateListener> listeners = new ArrayList<>();
    public boolean initialized;
    public Long configValue;

    /**
     * Synchronized with setForeground, so the list is not changed while it is being iterated
     * there.
     */
    public synchronized void addListener(ActivityStateListener listener) {
        listeners.add(listener);
    }

    public synchronized void removeListener(ActivityStateListener listener) {
        listeners.remove(listener);
    }

    public void setActivity(Activity activity) {
        currentActivity = activity;
    }

    private synchronized void setForeground(boolean value) {
        if (foreground.getAndSet(value) != value) {
            for (ActivityStateListener listener : listeners) {
                listener.onForegroundChanged(value);
            }
        }
    }

    @Override
    public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
        application = activity.getApplication();
    }

    @Override
    public void onActivityStarted(Activity activity) {
        currentActivity = activity;
    }

    @Override
    public void onActivityResumed(Activity activity) {
        currentActivity = activity;
        // Switching activities pauses one and then resumes the next, so listeners see false
        // followed by true.
        setForeground(true);
    }

    @Override
    public void onActivityPaused(Activity activity) {
        setForeground(false);
    }

    @Override
    public void onActivityStopped(Activity activity) {
    }

    @Override
    public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
    }

    @Override
    public void onActivityDestroyed(Activity activity) {
        // The reference is cleared only if no later activity has already replaced it.
        if (activity == currentActivity) {
            currentActivity = null;
        }
    }
}
