// Stand-in for the Yandex Mobile Ads SDK (com.yandex.mobile.ads): nothing is contacted.
package com.yandex.mobile.ads.banner;

import android.content.Context;
import android.util.DisplayMetrics;

/** A banner size in dp. A sticky banner is 15 % of the screen height, between 50 and 90 dp. */
public final class BannerAdSize {
    private final int width;
    private final int height;

    private BannerAdSize(int width, int height) {
        this.width = width;
        this.height = height;
    }

    public static BannerAdSize stickySize(Context context, int width) {
        DisplayMetrics metrics = context.getResources().getDisplayMetrics();
        return new BannerAdSize(width, Math.max(50, Math.min(90, Math.round(metrics.heightPixels / metrics.density * 0.15f))));
    }

    public static BannerAdSize inlineSize(Context context, int width, int maxHeight) {
        return new BannerAdSize(width, maxHeight);
    }

    public int getWidth() {
        return width;
    }

    public int getHeight() {
        return height;
    }

    public int getWidthInPixels(Context context) {
        return Math.round(width * context.getResources().getDisplayMetrics().density);
    }

    public int getHeightInPixels(Context context) {
        return Math.round(height * context.getResources().getDisplayMetrics().density);
    }
}
