/*
 * Reacts to the load outcome of one AdMob banner for a BannerAdController, whose current adView
 * decides whether a callback still counts. A load reveals the banner, its parents and the state
 * listener; a failure makes the controller release the ad.
 */
package unnamed;

import android.view.View;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.LoadAdError;

/** Shows a loaded AdMob banner with its container and ads_layout; a failed load releases it. */
public final class BannerLoadListener extends AdListener {
    public final BannerAdController controller;
    public final AdView bannerView;

    public BannerLoadListener(BannerAdController controller, AdView bannerView) {
        this.controller = controller;
        this.bannerView = bannerView;
    }

    @Override
    public void onAdLoaded() {
        // A listener from a banner that the controller has since replaced or released stops here,
        // so a late callback cannot show a stale view.
        if (controller.adView != bannerView) return;
        bannerView.setVisibility(View.VISIBLE);
        if (controller.container != null) controller.container.setVisibility(View.VISIBLE);
        if (controller.adsLayout != null) controller.adsLayout.setVisibility(View.VISIBLE);
        if (controller.adStateListener != null) controller.adStateListener.setAdVisible(true);
    }

    @Override
    public void onAdFailedToLoad(LoadAdError error) {
        if (controller.adView == bannerView) controller.releaseAd();
    }
}
