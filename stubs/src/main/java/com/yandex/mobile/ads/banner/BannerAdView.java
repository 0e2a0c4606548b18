// Stand-in for the Yandex Mobile Ads SDK (com.yandex.mobile.ads): nothing is contacted.
package com.yandex.mobile.ads.banner;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;
import android.widget.FrameLayout;

import com.yandex.mobile.ads.common.AdRequest;
import com.yandex.mobile.ads.common.AdRequestError;

/** An empty frame of the banner's size; a load reports success (or an invalid request) on the main thread, unless destroyed first. */
public class BannerAdView extends FrameLayout {
    private String adUnitId;
    private BannerAdSize adSize;
    private BannerAdEventListener listener;
    private boolean destroyed;

    public BannerAdView(Context context) {
        super(context);
    }

    public BannerAdView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setAdUnitId(String adUnitId) {
        this.adUnitId = adUnitId;
    }

    public void setAdSize(BannerAdSize adSize) {
        this.adSize = adSize;
        setMinimumWidth(adSize.getWidthInPixels(getContext()));
        setMinimumHeight(adSize.getHeightInPixels(getContext()));
        requestLayout();
    }

    public void setBannerAdEventListener(BannerAdEventListener listener) {
        this.listener = listener;
    }

    public void loadAd(AdRequest request) {
        final boolean valid = adSize != null && adUnitId != null && !adUnitId.isEmpty();
        new Handler(Looper.getMainLooper()).post(() -> {
            BannerAdEventListener current = listener;
            if (destroyed || current == null) return;
            // In this stub a valid request always succeeds and the frame stays empty; the real SDK
            // fetches an ad over the network and can report a failure even when the request is
            // valid.
            if (valid) current.onAdLoaded();
            else current.onAdFailedToLoad(new AdRequestError(1, "Invalid request: the ad unit id or ad size is not set"));
        });
    }

    public void destroy() {
        destroyed = true;
        listener = null;
    }
}
