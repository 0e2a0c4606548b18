package unnamed;

import android.content.Context;
import android.os.Build;
import android.os.Environment;
import android.preference.PreferenceManager;
import android.widget.ImageView;

import com.bumptech.glide.request.RequestOptions;

import java.util.List;

import ru.pelvaFen.FonApplication;

/**
 * Static helper for the settings that several screens read, the main server address and the Glide
 * image loader.
 */
public final class PermissionHelper {
    /** The main API address; the one server setting (see AppConfig) decides it. */
    public static String baseUrl = AppConfig.baseUrl;

    /** Where favourites are kept: 0 only in the app's list, 1 also downloaded to the device. */
    public static int getSyncFavPlace(Context context) {
        return new PreferenceStore(context).getInt("sync_fav_place", 0);
    }

    public static void setSyncFavPlace(Context context, int position) {
        new PreferenceStore(context).putInt("sync_fav_place", position);
    }

    public static boolean isSimplifiedMode(Context context) {
        return new PreferenceStore(context).getBoolean("simplified_mode", false);
    }

    /** Whether a wallpaper that is set is also kept in the download folder. */
    public static boolean isSaveWallEnabled(Context context) {
        return new PreferenceStore(context).getBoolean("save_wall", true);
    }

    /** Whether the consent SDK found that the user's consent rules apply (IAB TCF key). */
    public static boolean isConsentRequired(Context context) {
        return PreferenceManager.getDefaultSharedPreferences(context).getInt("IABTCF_gdprApplies", 0) == 1;
    }

    /** Before Android 10 files are written directly; from 10 on through MediaStore, which needs no permission. */
    public static boolean hasPermission(Context context) {
        return Build.VERSION.SDK_INT >= 29 || context.checkSelfPermission(
                android.Manifest.permission.WRITE_EXTERNAL_STORAGE) == android.content.pm.PackageManager.PERMISSION_GRANTED;
    }

    /** From Android 10 the app keeps its files in its own storage unless the legacy layout is on. */
    public static boolean useAppStorage(Context context) {
        return Build.VERSION.SDK_INT >= 29 && !Environment.isExternalStorageLegacy();
    }

    /**
     * The resolution folder the user picked in the settings ("resolutions" 2 and up), or null for
     * "my screen" and "all sizes".
     */
    public static String getResolution(int unused) {
        Context context = FonApplication.instance;
        int position = new PreferenceStore(context).getInt("resolutions", 0);
        List<String> folders = FolderRepository.get(context).folders;
        return position >= 2 && position - 2 < folders.size() ? folders.get(position - 2) : null;
    }

    /** The one Glide wrapper (AppConfig.loadImage), with default options. */
    public static void loadImage(Context context, String url, ImageView view, Object listener, boolean useCache,
                                 boolean centerCrop, int width, int height, boolean consentRequired, boolean fade) {
        AppConfig.loadImage(context, url, view, listener, useCache, centerCrop, width, height, new RequestOptions(), fade);
    }
}
