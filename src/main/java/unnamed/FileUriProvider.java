package unnamed;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.os.Environment;
import android.provider.MediaStore;

import java.io.File;

import ru.pelvaFen.FonApplication;

/** The download folder and the MediaStore entries of the files in it (Android 10 and later). */
public final class FileUriProvider {

    /** The folder that wallpapers are downloaded to (a path or a document-tree URI). */
    public static String getDownloadDirectory() {
        return FonApplication.downloadPath;
    }

    /** A new JPEG entry in the pictures collection, in a folder named like the download folder. */
    public static Uri createUri(Context context, String fileName) {
        ContentValues values = new ContentValues();
        values.put(MediaStore.MediaColumns.DISPLAY_NAME, fileName);
        values.put(MediaStore.MediaColumns.MIME_TYPE, "image/jpeg");
        values.put(MediaStore.MediaColumns.RELATIVE_PATH, Environment.DIRECTORY_PICTURES + "/" + new File(getDownloadDirectory()).getName());
        return context.getContentResolver().insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values);
    }

    /** The pictures-collection entry of an existing file, or null. */
    public static Uri getFileUri(Context context, File file) {
        Uri collection = MediaStore.Images.Media.EXTERNAL_CONTENT_URI;
        try (Cursor cursor = context.getContentResolver().query(collection, new String[]{MediaStore.MediaColumns._ID},
                MediaStore.MediaColumns.DISPLAY_NAME + "=?", new String[]{file.getName()}, null)) {
            if (cursor != null && cursor.moveToFirst()) {
                return Uri.withAppendedPath(collection, String.valueOf(cursor.getLong(0)));
            }
        }
        return null;
    }

    /** Removes a pictures-collection entry. */
    public static void deleteUri(Context context, Uri uri) {
        context.getContentResolver().delete(uri, null, null);
    }
}
