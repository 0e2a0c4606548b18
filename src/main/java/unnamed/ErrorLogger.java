package unnamed;

import android.util.Log;

import com.google.firebase.crashlytics.FirebaseCrashlytics;

/**
 * The app's error log: each call logs the error and records it with the crash reporter.
 */
public final class ErrorLogger {

    public static final String TAG = "ErrorLogger";

    public static void log(Throwable error, Throwable cause) {
        Log.e(TAG, String.valueOf(cause), cause);
        FirebaseCrashlytics.getInstance().recordException(error);
    }

    /** Appends name1 value1 name2 value2, e.g. "wd=1080&hd=1920". */
    public static void appendDimensions(StringBuilder sb, String name1, int value1, String name2, int value2) {
        sb.append(name1).append(value1).append(name2).append(value2);
    }
}
