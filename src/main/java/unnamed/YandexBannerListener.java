package unnamed;

import android.view.View;
import android.widget.LinearLayout;

import com.yandex.mobile.ads.banner.BannerAdEventListener;
import com.yandex.mobile.ads.banner.BannerAdView;
import com.yandex.mobile.ads.common.AdRequestError;

import iphone.pelvaFen.R;

/** Shows a loaded Yandex banner and a parent ads_layout, which loadBannerAd hid while loading. */
public final class YandexBannerListener implements BannerAdEventListener {
    public final BannerAdView adView;
    public final int kind;
    public final LinearLayout container;

    public YandexBannerListener(BannerAdView adView, int kind, LinearLayout container) {
        this.adView = adView;
        this.kind = kind;
        this.container = container;
    }

    @Override
    public void onAdLoaded() {
        adView.setVisibility(View.VISIBLE);
        if (adView.getParent() instanceof View && ((View) adView.getParent()).getId() == R.id.ads_layout) {
            ((View) adView.getParent()).setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void onAdFailedToLoad(AdRequestError error) {
        // The banner and its ads_layout parent stay hidden, as loadBannerAd left them.
    }
}
