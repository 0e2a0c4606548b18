package unnamed;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.CompoundButton;

import ru.pelvaFen.ui.activities.SettingsActivity;

/**
 * The settings check boxes and the remove-ads switch, by mode: 0 remove ads, 1 download button on
 * the left, 2/3 best of the day/week notices, 4 save wallpaper, 5 notice sound, 6 no splash,
 * 7 scrollbar, 8 shake, 9 simplified mode, 10 show rating, 11 hide rated, 12 AI images, 13 add to
 * gallery.
 */
public final class CheckChangeListener implements CompoundButton.OnCheckedChangeListener {
    public final SettingsActivity activity;
    public final int mode;

    public CheckChangeListener(SettingsActivity activity, int mode) {
        this.activity = activity;
        this.mode = mode;
    }

    @Override
    public void onCheckedChanged(CompoundButton button, boolean isChecked) {
        PreferenceStore prefs = new PreferenceStore(activity);
        switch (mode) {
            case 0:
                // The purchase runs in the main screen, which refreshes its ads on this result.
                if (isChecked) {
                    activity.setResult(Activity.RESULT_OK, new Intent().putExtra("extra_ads_settings", true));
                    activity.finish();
                }
                return;
            case 1:
                prefs.putBoolean("btn_downloading_position", isChecked);
                return;
            case 2:
            case 3:
                String type = mode == 2 ? "best" : "bestWeek";
                AppHelper.setSettingEnabled(activity, type, isChecked);
                AppHelper.markSettingChanged(activity, type);
                return;
            case 4:
                prefs.putBoolean("save_wall", isChecked);
                return;
            case 5:
                prefs.putBoolean("snote", isChecked);
                return;
            case 6:
                prefs.putBoolean("splash_screen", isChecked);
                return;
            case 7:
                prefs.putBoolean("scrollbar", isChecked);
                break;
            case 8:
                prefs.putBoolean("shake", isChecked);
                return;
            case 9:
                prefs.putBoolean("simplified_mode", isChecked);
                activity.scrollbarBox.setVisibility(isChecked ? View.GONE : View.VISIBLE);
                activity.viewRateBox.setVisibility(isChecked ? View.GONE : View.VISIBLE);
                break;
            case 10:
                prefs.putBoolean("viewrate", isChecked);
                break;
            case 11:
                prefs.putBoolean("hrate", isChecked);
                break;
            case 12:
                prefs.putBoolean("AI", isChecked);
                break;
            default:
                prefs.putBoolean("add_to_gallery", isChecked);
                return;
        }
        // The grids read these when they are built again.
        SettingsActivity.wasChanged = true;
    }
}
