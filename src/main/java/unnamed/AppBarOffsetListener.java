package unnamed;

import com.google.android.material.appbar.AppBarLayout;

import ru.pelvaFen.ui.activities.MainActivity;

/** Follows the app bar's scroll: pull to refresh is allowed only while it is fully shown. */
public final class AppBarOffsetListener implements AppBarLayout.OnOffsetChangedListener {
    public final MainActivity activity;

    public AppBarOffsetListener(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onOffsetChanged(AppBarLayout appBarLayout, int verticalOffset) {
        activity.appBarOffset = verticalOffset;
    }
}
