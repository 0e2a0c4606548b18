package unnamed;

import android.content.Context;
import android.os.Build;
import android.util.TypedValue;

// Platform and theme helpers of ModeHolder's unreached roles.
public final class PlatformUtils {

    public static boolean isNewPlatform() {
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.O;
    }

    /** The theme's value of attr; names the component that needs it when the theme lacks it. */
    public static TypedValue resolveTypedValue(Context context, String component, int attr) {
        TypedValue value = new TypedValue();
        if (!context.getTheme().resolveAttribute(attr, value, true)) {
            throw new IllegalArgumentException(component + " requires a value for the " + context.getResources().getResourceName(attr) + " attribute to be set in your app theme.");
        }
        return value;
    }
}
