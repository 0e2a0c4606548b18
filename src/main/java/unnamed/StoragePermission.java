package unnamed;

import android.Manifest;
import android.app.Activity;

/**
 * Storage permission for saving wallpapers: true when it is held (always from Android 10 on);
 * otherwise it is requested with request code 1 and false is returned.
 */
public final class StoragePermission {

    public static boolean check(Activity activity) {
        if (PermissionHelper.hasPermission(activity)) {
            return true;
        }
        activity.requestPermissions(new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, 1);
        return false;
    }
}
