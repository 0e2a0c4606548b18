package unnamed;

import android.content.Context;
import android.graphics.Bitmap;
import android.os.AsyncTask;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * Saves the tile a favourite was liked from as "<sid>.jpg" in the thumbnail folder, where the
 * favourites grid looks first. Nothing is saved without a bitmap.
 */
public final class ThumbnailTask extends AsyncTask<Bitmap, Void, Void> {
    public final Context context;
    public final String sid;

    public ThumbnailTask(Context context, String sid) {
        this.context = context;
        this.sid = sid;
    }

    @Override
    public Void doInBackground(Bitmap... bitmaps) {
        if (bitmaps.length == 0 || bitmaps[0] == null) {
            return null;
        }
        File dir = new File(DeviceUtils.getCacheDirPath(context));
        dir.mkdirs();
        try (FileOutputStream out = new FileOutputStream(new File(dir, sid + ".jpg"))) {
            bitmaps[0].compress(Bitmap.CompressFormat.JPEG, 90, out);
        } catch (IOException e) {
            e.printStackTrace();
        }
        return null;
    }
}
