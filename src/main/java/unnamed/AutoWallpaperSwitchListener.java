/*
 * Handles the four switches of the auto-wallpaper settings screen, with settingType choosing which
 * switch a listener instance serves. Each change is saved to a PreferenceStore under its own key.
 * The master switch also updates the screen's divider, text colours and controls, and turns
 * AutoChangeScheduler on or off. Turning the master switch on may first open a dialog asking for
 * exemption from battery optimization.
 */
package unnamed;

import android.content.Context;
import android.os.PowerManager;
import android.view.View;
import android.widget.CompoundButton;

import androidx.appcompat.app.AlertDialog;

import iphone.pelvaFen.R;

import ru.pelvaFen.ui.activities.SettingsAutoWallpaperActivity;

public final class AutoWallpaperSwitchListener implements CompoundButton.OnCheckedChangeListener {
    public final SettingsAutoWallpaperActivity activity;
    /**
     * 0 is the master switch, 1 the AutoDouble switch and 2 the wallpaper-type switch; any other
     * value, such as 3, falls to the default branch that saves LockChangeWall.
     */
    public final int settingType;

    public AutoWallpaperSwitchListener(SettingsAutoWallpaperActivity activity, int settingType) {
        this.settingType = settingType;
        this.activity = activity;
    }

    @Override
    public final void onCheckedChanged(CompoundButton switchCompat, boolean isChecked) {
        // Assigned exactly once in every branch, and each branch opens its own store on the
        // activity.
        final PreferenceStore pref;
        final View divider;
        switch (settingType) {
            case 0: {
                pref = new PreferenceStore(activity);
                if (isChecked) {

                    // getSystemService may return null; the check below then skips the dialog.
                    PowerManager pm = (PowerManager) activity.getSystemService(
                            Context.POWER_SERVICE);

                    String packageName = activity.getPackageName();

                    // Ask the user to exempt the app from battery optimization.
                    if (pm != null && !pm.isIgnoringBatteryOptimizations(packageName)) {

                        AlertDialog.Builder builder = new AlertDialog.Builder(activity);
                        Context context = builder.getContext();
                        builder.setTitle(context.getText(R.string.battery_optimization));
                        builder.setMessage(context.getText(R.string.battery_settings_text));
                        DeleteConfirmListener positiveListener = new DeleteConfirmListener(activity, 2, packageName);
                        builder.setPositiveButton(context.getText(R.string.next), positiveListener);
                        builder.setNegativeButton(context.getText(R.string.cancel), null);
                        // show() returns at once, so the layout, preference and scheduler steps
                        // below run whichever button the user later picks; Cancel has no listener
                        // and only closes the dialog.
                        builder.create().show();
                    }
                }

                divider = activity.divider1;
                // Checked paints both labels with the accent colour and shows the divider;
                // unchecked greys them and removes the divider from the layout with GONE.
                if (isChecked) {
                    divider.setVisibility(View.VISIBLE);
                    activity.doubleProText.setTextColor(activity.getColor(R.color.accentDarkTheme));
                    activity.favProText.setTextColor(activity.getColor(R.color.accentDarkTheme));
                } else {
                    divider.setVisibility(View.GONE);
                    activity.doubleProText.setTextColor(activity.getColor(R.color.disabled_dark));
                    activity.favProText.setTextColor(activity.getColor(R.color.disabled_dark));

                }

                // Written on every change, before AutoChangeScheduler and the controls are updated.
                pref.putBoolean("auto_wallpaper_settings", isChecked);
                if (isChecked) {
                    AutoChangeScheduler.enable(activity, true);
                    activity.setControlsEnabled(true);
                } else {
                    AutoChangeScheduler.disable(activity);
                    activity.setControlsEnabled(false);
                }
                break;
            }
            case 1: {
                pref = new PreferenceStore(activity);

                View doubleViewLayout = activity.doubleViewLayout;

                // The double-view layout and the install layout are kept mutually exclusive:
                // exactly one of them is visible after each change.
                if (isChecked) {
                    doubleViewLayout.setVisibility(View.VISIBLE);
                    activity.installLayout.setVisibility(View.GONE);
                } else {
                    doubleViewLayout.setVisibility(View.GONE);
                    activity.installLayout.setVisibility(View.VISIBLE);
                }
                pref.putBoolean("AutoDouble", isChecked);
                // The delayed update is scheduled only after the new preference value has been
                // written.
                activity.scheduleDelayedUpdate(100);

                break;
            }
            case 2: {
                pref = new PreferenceStore(activity);
                // Stored as an int rather than a boolean: 1 when checked, 0 when not.
                pref.putInt("set_wall_type", isChecked ? 1 : 0);
                activity.scheduleDelayedUpdate(100);
                break;
            }
            default: {
                pref = new PreferenceStore(activity);
                pref.putBoolean("LockChangeWall", isChecked);
                break;
            }
        }
    }
}
