package unnamed;

import android.util.Log;

/**
 * The app's log messages.
 */
public final class Logger {

    public static final String TAG = "Wallpapers";

    public static void warn(String message) {
        Log.w(TAG, message);
    }

    public static void error(String message) {
        Log.e(TAG, message);
    }

    public static void report(String message) {
        Log.e(TAG, message);
    }

    /** A misuse that cannot go on. */
    public static void fail(String message) {
        throw new IllegalArgumentException(message);
    }
}
