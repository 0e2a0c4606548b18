/*
 * Runs once after the first layout pass of MainActivity's tab bar. It sizes the tab bar to the
 * toolbar's height, then hides the tab bar or toolbar based on orientation, section type, search
 * type and whether a fragment fills the container.
 */
package unnamed;

import android.content.res.Configuration;
import android.view.View;
import android.view.ViewTreeObserver;

import iphone.pelvaFen.R;

import ru.pelvaFen.ui.activities.MainActivity;

public final class MainLayoutListener implements ViewTreeObserver.OnGlobalLayoutListener {
    public final MainActivity activity;

    public MainLayoutListener(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onGlobalLayout() {
        MainActivity activity = this.activity;
        // Unregistering first makes the adjustments run only once; otherwise every later layout
        // pass would repeat them.
        activity.tabLayout.getViewTreeObserver().removeOnGlobalLayoutListener(this);
        activity.tabLayout.getLayoutParams().height = activity.toolbar.getHeight();

        if (activity.getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) {
            // In landscape, section types 1 and 2 always hide the tab bar; other sections hide it
            // only when searchType equals "sch" ignoring case, so a null searchType keeps it
            // visible.
            if (activity.sectionType != 1 && activity.sectionType != 2) {
                if (activity.searchType != null && activity.searchType.equalsIgnoreCase("sch")) {
                    activity.tabLayout.setVisibility(View.GONE);
                }
            } else {
                activity.tabLayout.setVisibility(View.GONE);
            }
        }

        // A fragment in the container overrides the checks above: the tab bar is hidden in both
        // orientations, and the toolbar is hidden only in landscape.
        if (activity.getSupportFragmentManager().findFragmentById(R.id.container) != null) {
            activity.tabLayout.setVisibility(View.GONE);
            if (activity.getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) {
                activity.toolbar.setVisibility(View.GONE);
            } else {
                activity.toolbar.setVisibility(View.VISIBLE);
            }
        }
    }
}
