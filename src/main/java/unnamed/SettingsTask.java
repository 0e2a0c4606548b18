package unnamed;

import android.os.AsyncTask;

import ru.pelvaFen.ui.activities.SettingsActivity;

/**
 * Follow-up of the settings screen. Mode 1, after a list of images was restored: the favourites and
 * the downloads are read again from the database and the device.
 */
public final class SettingsTask extends AsyncTask<Void, Void, Void> {
    public final SettingsActivity activity;
    public final int mode;

    public SettingsTask(SettingsActivity activity, int mode) {
        this.activity = activity;
        this.mode = mode;
    }

    @Override
    public Void doInBackground(Void... voids) {
        return null;
    }

    @Override
    public void onPostExecute(Void result) {
        if (mode == 1) {
            new DataSyncTask(activity, 0).execute(new Void[0]);
            new DataSyncTask(activity, 2).execute(new Void[0]);
        }
    }
}
