package unnamed;

import android.content.Context;
import android.util.DisplayMetrics;
import android.view.WindowManager;

/**
 * Static helper for screen sizes and the display settings stored with them. "real_screen_*" is the
 * device's real display size; "screen_*" is the size that images are picked and downloaded for
 * (0 = all sizes).
 */
public final class DimenHelper {

    public static int getNavigationBarHeight(Context context) {
        int id = context.getResources().getIdentifier("navigation_bar_height", "dimen", "android");
        return id > 0 ? context.getResources().getDimensionPixelSize(id) : 0;
    }

    /** The settings' set-wallpaper mode (set_wall_list): 0 fixed, 1 scrolling. */
    public static int getSettingWallPosition(Context context) {
        return new PreferenceStore(context).getInt("set_wall_mode", 0);
    }

    /** The settings' preview format (set_format_preview): 0 horizontal, 1 vertical. */
    public static int getFormatPreviewPosition(Context context) {
        return new PreferenceStore(context).getInt("format_preview", 0);
    }

    /** Auto wallpaper's scroll mode: 1 sets a double-width wallpaper. */
    public static int getScrollWallMode(Context context) {
        return new PreferenceStore(context).getInt("set_wall_type", 0);
    }

    public static void updateWidth(Context context, int width) {
        new PreferenceStore(context).putInt("screen_width", width);
    }

    public static void updateHeight(Context context, int height) {
        new PreferenceStore(context).putInt("screen_height", height);
    }

    public static int getScreenWidth(Context context) {
        return new PreferenceStore(context).getInt("screen_width", 0);
    }

    public static int getScreenHeight(Context context) {
        return new PreferenceStore(context).getInt("screen_height", 0);
    }

    /** Stores the real display size. */
    public static void initScreen(Context context) {
        DisplayMetrics metrics = new DisplayMetrics();
        ((WindowManager) context.getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay().getRealMetrics(metrics);
        PreferenceStore prefs = new PreferenceStore(context);
        prefs.putInt("real_screen_width", metrics.widthPixels);
        prefs.putInt("real_screen_height", metrics.heightPixels);
    }

    /** On the first start images are picked for this screen's size. */
    public static void loadMetrics(Context context) {
        PreferenceStore prefs = new PreferenceStore(context);
        if (prefs.getInt("screen_width", -1) == -1) {
            updateWidth(context, prefs.getInt("real_screen_width", 0));
            updateHeight(context, prefs.getInt("real_screen_height", 0));
        }
    }
}
