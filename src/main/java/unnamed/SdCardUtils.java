package unnamed;

import android.os.Environment;

import java.io.File;

import ru.pelvaFen.FonApplication;

/** The app's folder on a removable SD card, or null without one. */
public final class SdCardUtils {
    public static String getPath() {
        for (File dir : FonApplication.instance.getExternalFilesDirs(null)) {
            if (dir != null && Environment.isExternalStorageRemovable(dir)) {
                return dir.getAbsolutePath();
            }
        }
        return null;
    }
}
