/*
 * Reports whether auto wallpaper is on: the stored "auto_wallpaper_settings" flag, or false when
 * it was never saved.
 */
package unnamed;

import android.content.Context;

/** The auto wallpaper switch. */
public final class AutoWallHelper {
    public final int mode;

    public AutoWallHelper(int mode) {
        this.mode = mode;
    }

    public static boolean isAutoWallEnabled(Context context) {
        return new PreferenceStore(context).getBoolean("auto_wallpaper_settings", false);
    }
}
