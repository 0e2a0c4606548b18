// Stand-in for the Yandex Mobile Ads SDK (com.yandex.mobile.ads): nothing is contacted.
package com.yandex.mobile.ads.common;

public final class AdRequest {
    private AdRequest() {
    }

    public static final class Builder {
        public AdRequest build() {
            return new AdRequest();
        }
    }
}
