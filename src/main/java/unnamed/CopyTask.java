package unnamed;

import android.content.ContentResolver;
import android.net.Uri;
import android.os.AsyncTask;

import androidx.documentfile.provider.DocumentFile;

import iphone.pelvaFen.R;

import java.io.File;
import java.io.InputStream;
import java.io.OutputStream;

import ru.pelvaFen.ui.activities.SettingsActivity;

/**
 * Moves the downloaded pictures from the old download folder to the new one (paths or document
 * tree URIs). freeSpace, when known (above 0), must hold them all. Then the downloaded list is
 * read again from the new folder.
 */
public final class CopyTask extends AsyncTask<Void, Void, Boolean> {
    public final SettingsActivity activity;
    public final String targetPath;
    public final String sourcePath;
    public final long freeSpace;

    public CopyTask(SettingsActivity activity, String targetPath, String sourcePath, long freeSpace) {
        this.activity = activity;
        this.targetPath = targetPath;
        this.sourcePath = sourcePath;
        this.freeSpace = freeSpace;
    }

    public final DocumentFile folder(String path) {
        if (path.startsWith("content://")) {
            return DocumentFile.fromTreeUri(activity, Uri.parse(path));
        }
        File dir = new File(path);
        dir.mkdirs();
        return DocumentFile.fromFile(dir);
    }

    @Override
    public final Boolean doInBackground(Void... params) {
        if (sourcePath == null || targetPath == null) {
            return false;
        }
        DocumentFile source = folder(sourcePath);
        DocumentFile target = folder(targetPath);
        long total = 0;
        for (DocumentFile file : source.listFiles()) {
            total += file.length();
        }
        if (freeSpace > 0 && total > freeSpace) {
            return false;
        }
        ContentResolver resolver = activity.getContentResolver();
        byte[] buffer = new byte[64 * 1024];
        for (DocumentFile file : source.listFiles()) {
            String name = file.getName();
            if (!file.isFile() || name == null || !name.toLowerCase().endsWith(".jpg")) {
                continue;
            }
            DocumentFile copy = target.findFile(name);
            if (copy == null) {
                // A plain folder takes the file under its name as it is (a raw file is given an
                // extension for its type); a document tree is told the picture's type.
                copy = targetPath.startsWith("content://") ? target.createFile("image/jpeg", name)
                        : DocumentFile.fromFile(new File(targetPath, name));
            }
            try (InputStream in = resolver.openInputStream(file.getUri());
                 OutputStream out = resolver.openOutputStream(copy.getUri())) {
                int read;
                while ((read = in.read(buffer)) != -1) {
                    out.write(buffer, 0, read);
                }
            } catch (Exception e) {
                e.printStackTrace();
                return false;
            }
            file.delete();
        }
        return true;
    }

    @Override
    public final void onPostExecute(Boolean moved) {
        if (SettingsActivity.progressHelper.dialog != null) {
            SettingsActivity.progressHelper.dialog.dismiss();
            SettingsActivity.progressHelper.dialog = null;
        }
        SettingsActivity.copyTask = null;
        if (!moved) {
            CustomToast.showMessage(activity.getApplicationContext(), activity.getString(R.string.error), 0).show();
            return;
        }
        // The favourites and the downloads are read again, now from the new folder.
        new SettingsTask(activity, 1).execute();
    }
}
