package unnamed;

import android.util.Log;

// Warning log of TaggedHolder's unreached WebVTT role.
public final class c45 {

    public static void o(String message) {
        Log.w("WebvttParser", message);
    }
}
