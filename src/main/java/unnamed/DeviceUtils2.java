package unnamed;

import android.app.Activity;
import android.content.Context;
import android.view.View;

import java.io.File;

import ru.pelvaFen.FonApplication;

/** Screen set-up at the main screen's start, and the app's storage folders. */
public final class DeviceUtils2 {

    /** Stores the real display size ("real_screen_width"/"real_screen_height"). */
    public static Runnable forPrimary(Activity activity) {
        return () -> DimenHelper.initScreen(activity);
    }

    /** On the first start, the size images are picked for becomes the real size. */
    public static Runnable forSecondary(Activity activity) {
        return () -> DimenHelper.loadMetrics(activity);
    }

    public static void apply(Runnable step) {
        step.run();
    }

    /** 0 the app's folder in the shared storage, 2 its folder on a removable SD card. */
    public static String getStoragePath(Context context, int type) {
        if (type == 2) {
            return SdCardUtils.getPath();
        }
        File dir = context.getExternalFilesDir(null);
        return dir != null ? dir.getAbsolutePath() : context.getFilesDir().getAbsolutePath();
    }

    public static String getTempDirectory(Context context) {
        return context.getCacheDir().getAbsolutePath();
    }

    /** The folder downloaded wallpapers are saved in. */
    public static String getDownloadDir(Context context) {
        return FonApplication.downloadPath != null ? FonApplication.downloadPath : PathUtils.getDownloadPath();
    }

    public static String getCacheDirPath(Context context) {
        return context.getCacheDir().getAbsolutePath();
    }

    public static float getY(View view) {
        return view.getY();
    }
}
