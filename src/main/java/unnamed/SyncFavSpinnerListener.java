/*
 * Keeps the last position it saw, starting from the one given at construction. A spinner's report
 * of its restored position therefore changes nothing.
 */
package unnamed;

import android.view.View;
import android.widget.AdapterView;

import ru.pelvaFen.ui.activities.SettingsAutoWallpaperActivity;

/** The auto wallpaper screen's spinner of where favourites are kept. */
public final class SyncFavSpinnerListener implements AdapterView.OnItemSelectedListener {
    public final SettingsAutoWallpaperActivity activity;
    /**
     * Updated on each change, so picking the same item again is ignored.
     */
    public int position;
    public final int mode;

    public SyncFavSpinnerListener(SettingsAutoWallpaperActivity activity, int position, int mode) {
        this.activity = activity;
        this.position = position;
        this.mode = mode;
    }

    @Override
    public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
        // Only a new choice stores the place through PermissionHelper and asks the activity for an
        // update with a delay of 100.
        if (position != this.position) {
            this.position = position;
            PermissionHelper.setSyncFavPlace(activity, position);
            activity.scheduleDelayedUpdate(100);
        }
    }

    @Override
    public void onNothingSelected(AdapterView<?> parent) {
    }
}
