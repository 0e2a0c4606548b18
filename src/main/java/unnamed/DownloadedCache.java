package unnamed;

import android.content.Context;
import android.content.Intent;

import androidx.documentfile.provider.DocumentFile;

import java.util.HashMap;
import java.util.List;

import ru.pelvaFen.db.entities.ImgObj;

/**
 * The downloaded images (sid to row) that the downloads list and the menu's count show. A download
 * is recorded in the database (is_downloaded) and here, and the menu's badge is told.
 */
public final class DownloadedCache {
    public static final HashMap<String, ImgObj> downloadedImages = new HashMap<>();

    /** Records a finished download of this image. */
    public static void add(Context context, ImgObj img) {
        downloadedImages.put(img.getSid(), markDownloaded(img.getSid(), img));
        sendUpdate(context);
    }

    /** Records a wallpaper file found in the download folder ("<sid>.jpg"). */
    public static void addFile(DocumentFile file) {
        String name = file.getName();
        String sid = name.endsWith(".jpg") ? name.substring(0, name.length() - 4) : name;
        if (!downloadedImages.containsKey(sid)) {
            downloadedImages.put(sid, markDownloaded(sid, null));
        }
    }

    /** Marks the image's row downloaded: the stored row when there is one, else this image (or a new one). */
    private static ImgObj markDownloaded(String sid, ImgObj img) {
        List<ImgObj> rows = new QueryBuilder(ImgObj.class, new QueryOptions()).whereArgs("sid = ?", sid).list();
        if (rows != null && !rows.isEmpty()) {
            ImgObj row = rows.get(0);
            row.updateDb("is_downloaded = ?, down_sync_status = ?", 1, 2);
            row.setIs_downloaded(true);
            row.setDown_sync_status(2);
            if (img != null) {
                row.setCrop(img.getCrop());
            }
            return row;
        }
        if (img == null) {
            img = new ImgObj();
            img.setSid(sid);
        }
        img.setIs_downloaded(true);
        img.setDown_sync_status(2);
        img.setUser();
        img.save();
        return img;
    }

    /** Tells the side menu that the downloads count changed. */
    public static void sendUpdate(Context context) {
        context.sendBroadcast(new Intent("ru.pelvaFen.ACTION.UPDATED_DOWNLOADING_BADGE"));
    }

    /** Reads the downloads again: the first time also from the files in the download folder. */
    public static void refresh(Context context) {
        boolean checked = new PreferenceStore(context).getBoolean("wasCheckDownloadFile", false);
        new DataSyncTask(context, checked ? 1 : 2).execute(new Void[0]);
    }
}
