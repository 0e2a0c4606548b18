package unnamed;

import android.content.Context;
import android.util.DisplayMetrics;

import ru.pelvaFen.FonApplication;

/**
 * The image addresses on the server. init (at start) picks the sizes for this screen:
 * FonApplication.imageSize, a grid tile's side (a third of the screen's short side), and
 * FonApplication.previewSize, the preview's height.
 */
public final class FileNameUtil {
    public final int mode;

    public FileNameUtil(int mode) {
        this.mode = mode;
    }

    public final void init(Context context) {
        DisplayMetrics metrics = context.getResources().getDisplayMetrics();
        FonApplication.imageSize = Math.min(metrics.widthPixels, metrics.heightPixels) / 3;
        FonApplication.previewSize = Math.max(metrics.widthPixels, metrics.heightPixels);
    }

    /** A grid tile (the server's small size); version makes a changed image a new address. */
    public static String getImageUrl(Context context, String sid, int version) {
        return AppConfig.baseUrl + "?tip=img&size=small&id=" + sid + "&v=" + version;
    }

    /** The preview picture for a screen of the given height. */
    public static String getPreviewPath(Context context, String sid, int height) {
        return String.format(height > 1280 ? AppConfig.urlHigh : AppConfig.urlMedium, sid);
    }
}
