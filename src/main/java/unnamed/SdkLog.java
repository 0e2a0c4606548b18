package unnamed;

import android.util.Log;

// Log of TaggedHolder2's unreached activity-tracker role.
public final class SdkLog {

    public static int level = Log.INFO;

    public static void print(String message) {
        Log.i("SdkLog", message);
    }
}
