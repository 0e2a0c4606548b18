package unnamed;

import android.app.Activity;
import android.content.Context;
import android.graphics.Point;

/**
 * The stored screen sizes and display settings: the size images are picked for ("screen_width" /
 * "screen_height", 0 = all sizes), the preview format ("format_preview"), the set-wallpaper mode
 * ("set_wall_mode") and type ("set_wall_type"), and the real display size.
 */
public final class Initializer {

    public static int getScreenWidth(Context context) {
        return DimenHelper.getScreenWidth(context);
    }

    public static int getScreenHeight(Context context) {
        return DimenHelper.getScreenHeight(context);
    }

    public static void setScreenWidth(Context context, int width) {
        DimenHelper.updateWidth(context, width);
    }

    public static void setScreenHeight(Context context, int height) {
        DimenHelper.updateHeight(context, height);
    }

    public static int getPreviewMode(Context context) {
        return DimenHelper.getFormatPreviewPosition(context);
    }

    public static void setPreviewMode(Context context, int mode) {
        new PreferenceStore(context).putInt("format_preview", mode);
    }

    public static int getScrollMode(Context context) {
        return DimenHelper.getSettingWallPosition(context);
    }

    public static int getWallpaperType(Context context) {
        return DimenHelper.getScrollWallMode(context);
    }

    public static int getNavigationBarHeight(Context context) {
        return DimenHelper.getNavigationBarHeight(context);
    }

    public static int getNavigationBarInset(Activity activity) {
        return DimenHelper.getNavigationBarHeight(activity);
    }

    /** The real display size: 1 its width ("w"), 2 its height ("h"). */
    public static int getDisplaySize(int which, String name) {
        Point size = ScreenUtils.getRealSize(AppContextHolder.context);
        return which == 1 ? size.x : size.y;
    }
}
