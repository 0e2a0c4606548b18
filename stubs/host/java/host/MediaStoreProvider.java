package host;

import android.content.ContentProvider;
import android.content.ContentUris;
import android.content.ContentValues;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.os.Environment;
import android.os.ParcelFileDescriptor;
import android.provider.MediaStore;

import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowEnvironment;

import java.io.File;
import java.io.FileNotFoundException;
import java.util.ArrayList;
import java.util.List;

/**
 * Host stand-in (Robolectric, the app's host here, has none) for Android's media provider (authority "media";
 * install() registers it). As on a device, an
 * inserted entry is the file RELATIVE_PATH/DISPLAY_NAME under the shared storage; it answers a query
 * by DISPLAY_NAME = ? or RELATIVE_PATH like ? (columns _id, _data, bucket_display_name), opens and deletes.
 */
public final class MediaStoreProvider extends ContentProvider {
    public final List<File> files = new ArrayList<>();
    public final List<String> paths = new ArrayList<>();

    /**
     * Sets up what a device gives and Robolectric lacks: this provider as "media", and an external storage root that
     * holds the shared Pictures folder (as on a device; the app's file provider hands out files under that root).
     */
    public static MediaStoreProvider install() {
        ShadowEnvironment.setExternalStorageDirectory(
                Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES).getParentFile().toPath());
        return Robolectric.buildContentProvider(MediaStoreProvider.class).create("media").get();
    }

    @Override
    public boolean onCreate() {
        return true;
    }

    @Override
    public Uri insert(Uri uri, ContentValues values) {
        String path = values.getAsString(MediaStore.MediaColumns.RELATIVE_PATH);
        File dir = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES).getParentFile(), path);
        dir.mkdirs();
        files.add(new File(dir, values.getAsString(MediaStore.MediaColumns.DISPLAY_NAME)));
        paths.add(path);
        return ContentUris.withAppendedId(uri, files.size() - 1);
    }

    @Override
    public Cursor query(Uri uri, String[] projection, String selection, String[] args, String sort) {
        String[] columns = projection == null ? new String[]{MediaStore.MediaColumns._ID} : projection;
        MatrixCursor cursor = new MatrixCursor(columns);
        boolean byPath = selection != null && selection.contains(MediaStore.MediaColumns.RELATIVE_PATH);
        for (int i = 0; i < files.size(); i++) {
            File file = files.get(i);
            String key = byPath ? paths.get(i) : file.getName();
            String pattern = byPath ? args[0].replace("%", ".*") : args[0];
            if (!file.exists() || !key.matches(pattern)) continue;
            Object[] row = new Object[columns.length];
            for (int c = 0; c < columns.length; c++) {
                row[c] = columns[c].equals(MediaStore.MediaColumns._ID) ? i
                        : columns[c].equals(MediaStore.MediaColumns.DATA) ? file.getAbsolutePath()
                        : columns[c].equals(MediaStore.MediaColumns.BUCKET_DISPLAY_NAME) ? file.getParentFile().getName() : null;
            }
            cursor.addRow(row);
        }
        return cursor;
    }

    @Override
    public ParcelFileDescriptor openFile(Uri uri, String mode) throws FileNotFoundException {
        return ParcelFileDescriptor.open(file(uri), ParcelFileDescriptor.parseMode(mode));
    }

    @Override
    public int delete(Uri uri, String selection, String[] args) {
        return file(uri).delete() ? 1 : 0;
    }

    private File file(Uri uri) {
        return files.get((int) ContentUris.parseId(uri));
    }

    @Override
    public String getType(Uri uri) {
        return "image/jpeg";
    }

    @Override
    public int update(Uri uri, ContentValues values, String selection, String[] args) {
        return 0;
    }
}
