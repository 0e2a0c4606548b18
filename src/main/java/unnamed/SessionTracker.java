package unnamed;

import android.app.Application;

/** Starts the analytics session of the app; there is no analytics service here, so it records nothing. */
public final class SessionTracker {
    public static void track(Application application) {
    }
}
