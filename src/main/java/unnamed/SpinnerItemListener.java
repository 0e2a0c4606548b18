package unnamed;

import android.view.View;
import android.widget.AdapterView;

import ru.pelvaFen.ui.activities.SettingsAutoWallpaperActivity;

/** Auto wallpaper spinners: 0 order ("order_wallpapers"), 1 install target ("install_auto_wall"), 2 double wallpaper effect ("double_auto_wallpaper"). */
public final class SpinnerItemListener implements AdapterView.OnItemSelectedListener {
    public final SettingsAutoWallpaperActivity activity;
    public final int mode;

    public SpinnerItemListener(SettingsAutoWallpaperActivity activity, int mode) {
        this.activity = activity;
        this.mode = mode;
    }

    @Override
    public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
        String key = mode == 0 ? "order_wallpapers" : mode == 1 ? "install_auto_wall" : "double_auto_wallpaper";
        PreferenceStore prefs = new PreferenceStore(activity);
        // The restored position is reported once the spinner is laid out; only a change reschedules.
        if (prefs.getInt(key, 0) != position) {
            prefs.putInt(key, position);
            activity.scheduleDelayedUpdate(100);
        }
    }

    @Override
    public void onNothingSelected(AdapterView<?> parent) {
    }
}
