/*
 * Runs the preview screen's delayed banner load. It clears the activity's pending flag, then hands
 * the activity's banner view and ad request, together with the container, to BannerAdController.
 */
package unnamed;

import android.widget.LinearLayout;

import ru.pelvaFen.ui.activities.PreviewImageActivity;

// The delayed banner load of the preview screen (queued by loadBanner).
public final class AdLoadRunnable implements Runnable {

    public final int kind;
    public final PreviewImageActivity activity;
    public final LinearLayout container;
    public final boolean retry;

    public AdLoadRunnable(int kind, PreviewImageActivity activity, LinearLayout container, boolean retry) {
        this.kind = kind;
        this.activity = activity;
        this.container = container;
        this.retry = retry;
    }

    @Override
    public void run() {
        // The flag is lowered first, so it already reads false when the load begins.
        activity.adLoadPending = false;
        BannerAdController.loadBannerAd(activity.bannerView, activity.adRequest, container);
    }
}
