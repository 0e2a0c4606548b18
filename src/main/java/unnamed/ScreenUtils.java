/*
 * Static lookups on a Context's resources and its default display. Each call reads the current
 * values, and nothing is cached.
 */
package unnamed;

import android.content.Context;
import android.content.res.Configuration;
import android.graphics.Point;
import android.util.DisplayMetrics;
import android.view.WindowManager;

import iphone.pelvaFen.R;

/** Static helper for the display: sizes, system bars, tablet checks. */
public final class ScreenUtils {

    public static int getStatusBarHeight(Context context) {
        // The height comes from the platform's own "android" dimen, looked up by name. When no
        // such id exists, getIdentifier gives 0 and the method returns 0.
        int id = context.getResources().getIdentifier("status_bar_height", "dimen", "android");
        return id > 0 ? context.getResources().getDimensionPixelSize(id) : 0;
    }

    public static boolean isTablet(Context context) {
        // Reads an app boolean resource, so the answer follows whichever resource qualifier fits
        // the current configuration.
        return context.getResources().getBoolean(R.bool.isTablet);
    }

    public static boolean isLargeScreen(Context context) {
        // The mask keeps only the size bits of screenLayout: large and xlarge screens pass, while
        // small and normal ones do not.
        int size = context.getResources().getConfiguration().screenLayout & Configuration.SCREENLAYOUT_SIZE_MASK;
        return size >= Configuration.SCREENLAYOUT_SIZE_LARGE;
    }

    public static DisplayMetrics getDisplayMetrics(Context context) {
        return context.getResources().getDisplayMetrics();
    }

    /** The app's usable display size, without the system bars. */
    public static Point getScreenSize(Context context) {
        Point size = new Point();
        ((WindowManager) context.getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay().getSize(size);
        return size;
    }

    /** The whole display's size. */
    public static Point getRealSize(Context context) {
        Point size = new Point();
        ((WindowManager) context.getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay().getRealSize(size);
        return size;
    }

    /** A section name for android.os.Trace, which allows 127 characters. */
    public static String traceTag(String tag) {
        // Example: a 200-character tag is cut to its first 127 characters; shorter tags come back
        // unchanged.
        return tag.length() > 127 ? tag.substring(0, 127) : tag;
    }
}
