package unnamed;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Environment;

import androidx.core.content.FileProvider;
import androidx.documentfile.provider.DocumentFile;

import java.io.File;

import iphone.pelvaFen.R;
import ru.pelvaFen.FonApplication;

/**
 * The download folder (FonApplication.downloadPath): the one chosen in the settings (pref
 * "download_path"), else Pictures/<app name>.
 */
public final class PathUtils {

    public static String getDownloadPath() {
        String path = new PreferenceStore(AppContextHolder.context).getString("download_path", "");
        if (path == null || path.isEmpty()) {
            File pictures = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES);
            path = new File(pictures, AppContextHolder.context.getString(R.string.app_name)).getAbsolutePath();
        }
        return path;
    }

    public static void setPath(String dir) {
        new PreferenceStore(AppContextHolder.context).putString("download_path", dir);
        FonApplication.downloadPath = dir;
    }

    /** A content URI of the app's file provider for a file (the download folder, the cache). */
    public static Uri getUriForFile(Context context, File file) {
        return FileProvider.getUriForFile(context, context.getString(R.string.app) + ".fileprovider", file);
    }

    /** The URI another app may open a downloaded file with: a content URI for a plain file. */
    public static Uri getUri(Context context, DocumentFile file, boolean unused, boolean instantApps) {
        Uri uri = file.getUri();
        return "file".equals(uri.getScheme()) ? getUriForFile(context, new File(uri.getPath())) : uri;
    }

    /** Takes back the read grant of a content URI once the wallpaper is set. */
    public static void releaseUri(Context context, Uri uri) {
        if (uri != null && "content".equals(uri.getScheme())) {
            context.revokeUriPermission(uri, Intent.FLAG_GRANT_READ_URI_PERMISSION);
        }
    }
}
