package unnamed;

import android.util.Log;

// Error and warning reports of DispatchRunnable's unreached kinds 8 and 16.
public final class Reporter {

    public static final String TAG = "Reporter";

    public static void report(Throwable error) {
        Log.e(TAG, "Unexpected error", error);
    }

    public static void warn(String message) {
        Log.w(TAG, message);
    }
}
