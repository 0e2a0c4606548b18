/*
 * Writes the ad roles' messages to Android's log under the tag "Ads", with one method per
 * priority. level holds a Log priority constant and starts at INFO.
 */
package unnamed;

import android.util.Log;

// Log of ModeHolder's unreached ad roles.
public final class AdLog {

    public static int level = Log.INFO;

    public static void info(String message) {
        Log.i("Ads", message);
    }

    public static void warn(String message) {
        Log.w("Ads", message);
    }

    public static void verbose(String message) {
        Log.v("Ads", message);
    }

    public static void error(String message, Throwable error) {
        Log.e("Ads", message, error);
    }
}
