package unnamed;

import android.util.Log;

// Warning log of TaggedHolder's unreached billing-log role.
public final class vq6 {

    public static void h(String tag, String message, Throwable error) {
        Log.w(tag, message, error);
    }
}
