/*
 * Timer work that reloads the activity's Yandex banner. The timer thread only hands the job to the
 * main thread, where views may be touched.
 */
package unnamed;

import java.util.TimerTask;

import ru.pelvaFen.ui.activities.MainActivity;

/** The Yandex banner's timer (every 20 s): loads the banner again on the main thread. */
public final class BannerRefreshTask extends TimerTask {
    public final MainActivity activity;

    public BannerRefreshTask(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        activity.runOnUiThread(() -> {
            // A finished or destroyed activity, or one without a banner, is skipped, so a late
            // tick touches no dead views.
            if (!activity.isFinishing() && !activity.isDestroyed() && activity.bannerAdView != null) {
                BannerAdController.loadBannerAd(activity.bannerAdView, activity.adRequest, activity.yandexBannerLayout);
                activity.applyBannerHeight(activity.bannerAdView.getHeight());
            }
        });
    }
}
