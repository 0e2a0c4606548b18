package unnamed;

import ru.pelvaFen.FonApplication;

/**
 * Start-up work off the main thread. 3: the API client (with its certificates) is built. 4: the
 * favourites are read from the database and the downloads list is refreshed (at start, after a
 * sign-out and after a restore).
 */
public final class BackgroundRunnable implements Runnable {
    public final int mode;

    public BackgroundRunnable(int mode) {
        this.mode = mode;
    }

    @Override
    public void run() {
        if (mode == 3) {
            HttpClientHolder.getInstance();
        } else if (mode == 4 && FonApplication.instance != null) {
            new DataSyncTask(FonApplication.instance, 0).execute(new Void[0]);
            DownloadedCache.refresh(FonApplication.instance);
        }
    }
}
