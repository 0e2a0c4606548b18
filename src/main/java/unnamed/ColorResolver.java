package unnamed;

import android.content.Context;
import android.util.Log;
import android.util.Patterns;
import android.util.TypedValue;

import androidx.core.content.ContextCompat;

/**
 * Colour and theme-attribute lookups, and the e-mail format check of the account forms.
 */
public final class ColorResolver {

    public static int getColor(Context context, int colorRes) {
        return ContextCompat.getColor(context, colorRes);
    }

    /** The resource id (e.g. a drawable) that the theme attribute attr points at. */
    public static int resolveAttr(Context context, int attr) {
        TypedValue value = new TypedValue();
        context.getTheme().resolveAttribute(attr, value, true);
        return value.resourceId;
    }

    public static boolean isValidEmail(CharSequence email) {
        return email != null && Patterns.EMAIL_ADDRESS.matcher(email).matches();
    }

    public static void logError(String tag, String message, Throwable error) {
        Log.e(tag, message, error);
    }
}
