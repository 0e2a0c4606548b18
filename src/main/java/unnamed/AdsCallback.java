package unnamed;

import android.view.View;

import ru.pelvaFen.ui.activities.MainActivity;

/** The AdMob banner shown or gone: the ads row follows, and the grids keep room for the banner. */
public final class AdsCallback implements AdStateListener {
    public final MainActivity activity;

    public AdsCallback(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public void setAdVisible(boolean visible) {
        if (activity.adsLayout != null) {
            activity.adsLayout.setVisibility(visible ? View.VISIBLE : View.GONE);
        }
        MainActivity.sBannerHeight = visible && activity.admobBannerLayout != null ? activity.admobBannerLayout.getHeight() : 0;
        activity.invalidateItemDecorations();
    }
}
