/*
 * Switch listener that records the best-of-the-day or best-of-the-week choice: the value is stored
 * first and then marked as changed by the user.
 */
package unnamed;

import android.app.Activity;
import android.widget.CompoundButton;

/**
 * The side menu's best-of-the-day (0) and best-of-the-week (1) switches: stores the choice as the
 * user's own.
 */
public final class BestToggleListener implements CompoundButton.OnCheckedChangeListener {
    public final AppHelper appHelper;
    public final Activity activity;
    public final int mode;

    public BestToggleListener(AppHelper appHelper, Activity activity, int mode) {
        this.appHelper = appHelper;
        this.activity = activity;
        this.mode = mode;
    }

    @Override
    public void onCheckedChanged(CompoundButton button, boolean isChecked) {
        // Only mode 0 gives "best"; every other mode maps to "bestWeek".
        String type = mode == 0 ? "best" : "bestWeek";
        AppHelper.setSettingEnabled(activity, type, isChecked);
        // This runs after the new value is stored.
        AppHelper.markSettingChanged(activity, type);
    }
}
