package unnamed;

import android.content.Context;
import android.os.AsyncTask;

import java.io.IOException;

import ru.pelvaFen.db.entities.ImgObj;

/**
 * Keeps a favourite change: mode 1 stores the image's row as liked, mode 0 marks its row (if it is
 * still kept) as not liked; both then send the like or unlike to the server, and mark the row as
 * sent once the server took it.
 */
public final class FavoriteSyncTask extends AsyncTask<Void, Void, Void> {
    public final ImgObj img;
    public final Context context;
    public final int mode;
    public final LikeSyncTask sender;
    public boolean sent;

    public FavoriteSyncTask(ImgObj img, Context context, int mode) {
        this.img = img;
        this.context = context;
        this.mode = mode;
        this.sender = new LikeSyncTask(img.getSid(), mode);
    }

    @Override
    public Void doInBackground(Void... voids) {
        try {
            if (mode == 1) {
                img.save();
            } else {
                img.updateDb("is_liked = ?, like_sync_status = ?", 0, 2);
            }
            if (sender.send(img.getSid(), mode == 1)) {
                img.updateDb("like_sync_status = ?", 1);
                sent = true;
            }
        } catch (IOException | RuntimeException e) {
            e.printStackTrace();
        }
        return null;
    }

    @Override
    public void onPostExecute(Void result) {
        // The kept favourite too, on the main thread that binds the grids: they count a like still unsent on top of
        // the server's count (changed from the background, a tile bound meanwhile missed the user's like).
        if (sent) {
            img.setLike_sync_status(1);
        }
    }
}
