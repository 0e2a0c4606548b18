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
        if (visible && activity.admobBannerLayout != null) {
            // The banner's height is known once it has been laid out: read after the layout pass.
            activity.admobBannerLayout.post(new DispatchRunnable(25, new OwnerReference(activity)));
            return;
        }
        MainActivity.sBannerHeight = 0;
        activity.invalidateItemDecorations();
    }
}
