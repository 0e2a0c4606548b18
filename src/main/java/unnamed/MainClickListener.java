package unnamed;

import android.view.View;

import iphone.pelvaFen.R;

import ru.pelvaFen.ui.activities.MainActivity;

/**
 * MainActivity's clicks, by mode. 0: the search text tapped, 2: the search view opened: the
 * filter panel shows (and 2 fills in the last query). 1: the toolbar's drawer button opens the
 * drawer. 3: an overflow popup row: its menu item runs (a switch row acts as its switch). 4: the
 * dark overlay: the filter panel closes with the search view.
 */
public final class MainClickListener implements View.OnClickListener {
    public final MainActivity activity;
    public final int mode;

    public MainClickListener(MainActivity activity, int mode) {
        this.activity = activity;
        this.mode = mode;
    }

    @Override
    public void onClick(View v) {
        switch (mode) {
            case 0:
                if (activity.searchSettingsLayout.getVisibility() != View.VISIBLE) {
                    activity.showSearchSettings();
                }
                return;
            case 1:
                if (activity.drawerLayout != null) {
                    activity.drawerLayout.openDrawer(androidx.core.view.GravityCompat.START);
                }
                return;
            case 2:
                activity.showSearchSettings();
                activity.restoreSearchQuery(null);
                return;
            case 3:
                if (v.getId() == R.id.item_best_image_day) {
                    activity.selectMenuItem(activity.bestDaySwitch);
                } else if (v.getId() == R.id.item_best_image_week) {
                    activity.selectMenuItem(activity.bestWeekSwitch);
                } else if (v.getId() == R.id.action_remove_ads) {
                    activity.selectMenuItem(activity.removeAdsSwitch);
                } else {
                    activity.selectMenuItem(v);
                }
                return;
            case 4:
                activity.searchSettingsLayout.setVisibility(View.GONE);
                activity.blackOverlay.setVisibility(View.GONE);
                if (activity.searchView != null) {
                    activity.searchView.setIconified(true);
                    activity.searchView.onActionViewCollapsed();
                }
                activity.hideKeyboard();
                return;
            default:
        }
    }
}
