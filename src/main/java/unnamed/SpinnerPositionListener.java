package unnamed;

import android.view.View;
import android.widget.AdapterView;

import ru.pelvaFen.ui.activities.SettingsActivity;

/**
 * Settings spinners that start from a known position: 0 where favourites are kept, 1 the
 * resolution filter (0 this screen's size, 1 all sizes, 2 and up a resolution folder).
 */
public final class SpinnerPositionListener implements AdapterView.OnItemSelectedListener {
    public final SettingsActivity activity;
    public int position;
    public final int mode;

    public SpinnerPositionListener(SettingsActivity activity, int position, int mode) {
        this.activity = activity;
        this.position = position;
        this.mode = mode;
    }

    @Override
    public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
        if (position == this.position) {
            return;
        }
        this.position = position;
        if (mode == 0) {
            PermissionHelper.setSyncFavPlace(activity, position);
            return;
        }
        PreferenceStore prefs = new PreferenceStore(activity);
        prefs.putInt("resolutions", position);
        // Images are picked for the screen's own size, or for none (all sizes, or a folder sent as res=).
        DimenHelper.updateWidth(activity, position == 0 ? SettingsActivity.realScreenWidth : 0);
        DimenHelper.updateHeight(activity, position == 0 ? SettingsActivity.realScreenHeight : 0);
        activity.currentResolution = position;
        SettingsActivity.wasChanged = true;
    }

    @Override
    public void onNothingSelected(AdapterView<?> parent) {
    }
}
