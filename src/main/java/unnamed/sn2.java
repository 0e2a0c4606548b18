package unnamed;

import android.content.Context;
import android.util.Log;
import android.util.TypedValue;

// Log and theme helpers used by TaggedHolder.
public final class sn2 {

    /** The resource id that the theme attribute attr points at (e.g. a drawable). */
    public static int m(Context context, int attr) {
        TypedValue value = new TypedValue();
        context.getTheme().resolveAttribute(attr, value, true);
        return value.resourceId;
    }

    public static void h(String tag, String message) {
        Log.w(tag, message);
    }

    public static void u(String tag, String message) {
        Log.w(tag, message);
    }
}
