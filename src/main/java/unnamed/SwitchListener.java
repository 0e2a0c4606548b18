package unnamed;

import android.widget.CompoundButton;

import ru.pelvaFen.ui.activities.MainActivity;

/**
 * The overflow popup's switches. Mode 0 / 1: the best image of the day / week notifications are
 * turned on or off (turning on asks for the notification permission). Mode 2 (no AppHelper): the
 * remove-ads switch turned on starts the purchase.
 */
public final class SwitchListener implements CompoundButton.OnCheckedChangeListener {
    public final MainActivity activity;
    public final AppHelper appHelper;
    public final int mode;

    public SwitchListener(MainActivity activity, AppHelper appHelper, int mode) {
        this.activity = activity;
        this.appHelper = appHelper;
        this.mode = mode;
    }

    public SwitchListener(MainActivity activity) {
        this(activity, null, 2);
    }

    @Override
    public void onCheckedChanged(CompoundButton button, boolean checked) {
        // Only the user's own touch on the switch: its row and the code set it through selectMenuItem.
        if (!button.isPressed()) {
            return;
        }
        if (mode == 2) {
            if (checked) {
                activity.launchRemoveAds();
            }
            return;
        }
        String type = mode == 0 ? "best" : "bestWeek";
        if (checked) {
            AppHelper.schedulePushWork(activity, activity, true);
        }
        AppHelper.setSubscribed(activity, type, checked);
        AppHelper.updateSchedule(activity, type);
    }
}
