// Stand-in for the Yandex Mobile Ads SDK (com.yandex.mobile.ads): nothing is contacted.
package com.yandex.mobile.ads.banner;

import com.yandex.mobile.ads.common.AdRequestError;

public interface BannerAdEventListener {
    void onAdLoaded();

    void onAdFailedToLoad(AdRequestError error);
}
