/*
 * Handles the settings' interval seek bar. Each progress change, whether from the user or from
 * code, looks up the interval at that index, shows it and stores its count.
 */
package unnamed;

import android.widget.SeekBar;

import ru.pelvaFen.ui.activities.SettingsActivity;

/** The slideshow interval seek bar of the settings: shows and stores "slide_show_timer" (seconds). */
public final class SeekBarListener implements SeekBar.OnSeekBarChangeListener {
    public final SettingsActivity activity;
    public final int mode;

    public SeekBarListener(SettingsActivity activity, int mode) {
        this.activity = activity;
        this.mode = mode;
    }

    @Override
    public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
        // Progress is used as an index into intervalList, so the bar's maximum must not pass the
        // list's last index.
        AutoWallParams params = activity.intervalList.get(progress);
        activity.showInterval(params);
        // The value is saved on every change rather than on release, so the last position reached
        // is always the stored one.
        new PreferenceStore(activity).putInt("slide_show_timer", params.count);
    }

    @Override
    public void onStartTrackingTouch(SeekBar seekBar) {
    }

    @Override
    public void onStopTrackingTouch(SeekBar seekBar) {
    }
}
