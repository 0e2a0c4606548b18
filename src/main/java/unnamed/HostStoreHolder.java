/*
 * Lazily creates one HostStore on the first get and returns the same holder on every later call.
 */
package unnamed;

import android.content.Context;

/**
 * The app-wide store of the server hosts.
 */
public final class HostStoreHolder {

    public static HostStoreHolder instance;
    public final HostStore hostStore;

    public HostStoreHolder(Context context) {
        hostStore = new HostStore(context);
    }

    public static synchronized HostStoreHolder get(Context context) {
        if (instance == null) {
            // The application context is stored instead of the caller's, so the static instance
            // does not keep an activity alive.
            instance = new HostStoreHolder(context.getApplicationContext());
        }
        return instance;
    }
}
