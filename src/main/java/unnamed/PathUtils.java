package unnamed;

import android.os.Environment;

import java.io.File;

import iphone.pelvaFen.R;
import ru.pelvaFen.FonApplication;

/**
 * The download folder (FonApplication.deviceId): the one chosen in the settings (pref
 * "download_path"), else Pictures/<app name>.
 */
public final class PathUtils {

    public static String getPath() {
        String path = new PreferenceStore(AppContextHolder.context).getString("download_path", "");
        if (path == null || path.isEmpty()) {
            File pictures = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES);
            path = new File(pictures, AppContextHolder.context.getString(R.string.app_name)).getAbsolutePath();
        }
        return path;
    }

    public static String getDownloadPath() {
        return getPath();
    }

    public static void setPath(String dir) {
        new PreferenceStore(AppContextHolder.context).putString("download_path", dir);
        FonApplication.deviceId = dir;
    }
}
