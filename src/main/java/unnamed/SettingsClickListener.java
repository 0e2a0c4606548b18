/*
 * Opens one of two screens depending on the mode fixed at construction; only mode 0 waits for a
 * result back in the activity.
 */
package unnamed;

import android.content.Intent;
import android.view.View;

import ru.pelvaFen.ui.activities.SettingsAutoWallpaperActivity;
import ru.pelvaFen.ui.dirmanager.FileManagerActivity;

/** Auto wallpaper rows: 0 choose the custom folder; 1, 2 the pro-only rows open the pro app's store page. */
public final class SettingsClickListener implements View.OnClickListener {
    public final SettingsAutoWallpaperActivity activity;
    public final int mode;

    public SettingsClickListener(SettingsAutoWallpaperActivity activity, int mode) {
        this.activity = activity;
        this.mode = mode;
    }

    @Override
    public void onClick(View view) {
        if (mode == 0) {
            Intent intent = new Intent(activity, FileManagerActivity.class);
            // The picker starts at the folder saved under "SourceDirAutoWall", or at an empty path
            // when none is saved.
            intent.putExtra("init_directory", new PreferenceStore(activity).getString("SourceDirAutoWall", ""));
            // The chosen folder comes back to the activity's result handler under request code 1.
            activity.startActivityForResult(intent, 1);
        } else {
            // Every mode other than 0 lands here, and an empty pro id from the config is passed on
            // as is.
            UrlIntents.openMarket(activity, Settings.getProAppId(), false);
        }
    }
}
