/*
 * Reacts to moves of the auto-wallpaper interval seek bar. Every change shows the interval found
 * in the activity's intervalItems at that position. Changes made by the user are also stored and
 * followed by a delayed update.
 */
package unnamed;

import android.widget.SeekBar;

import ru.pelvaFen.ui.activities.SettingsAutoWallpaperActivity;

/** The auto wallpaper interval seek bar: shows the interval and stores it for the scheduler. */
public final class IntervalSeekListener implements SeekBar.OnSeekBarChangeListener {
    public final SettingsAutoWallpaperActivity activity;
    public final int mode;

    public IntervalSeekListener(SettingsAutoWallpaperActivity activity, int mode) {
        this.activity = activity;
        this.mode = mode;
    }

    @Override
    public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
        // The progress is used as a list index, so the bar's max must stay below the size of
        // intervalItems; progress 3 reads the fourth item.
        AutoWallParams params = (AutoWallParams) activity.intervalItems.get(progress);
        activity.setIntervalText(params);
        // Progress set by code only updates the text and writes nothing back.
        if (fromUser) {
            PreferenceStore prefs = new PreferenceStore(activity);
            prefs.putInt("progressAutoWall", progress);
            prefs.putInt("countAutoWall", params.count);
            prefs.putInt("valueAutoWall", params.unit);
            activity.scheduleDelayedUpdate(100);
        }
    }

    @Override
    public void onStartTrackingTouch(SeekBar seekBar) {
    }

    @Override
    public void onStopTrackingTouch(SeekBar seekBar) {
    }
}
