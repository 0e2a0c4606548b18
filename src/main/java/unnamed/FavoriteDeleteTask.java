package unnamed;

import android.os.AsyncTask;

/**
 * Drops a kept image's row. Mode 1: it left the favourites and is not a download.
 */
public final class FavoriteDeleteTask extends AsyncTask<Void, Void, Void> {
    public final String sid;
    public final int mode;

    public FavoriteDeleteTask(String sid, int mode) {
        this.sid = sid;
        this.mode = mode;
    }

    @Override
    public Void doInBackground(Void... voids) {
        Bootstrap.getDatabase().delete("ImgObj", "sid = ?", new String[]{sid});
        return null;
    }
}
