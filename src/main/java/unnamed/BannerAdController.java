/*
 * Manages one banner ad slot for an activity. It finds the ads_layout wrapper, decides from
 * preferences and FonApplication statics whether a banner may show, and creates, loads and tears
 * down a Google Mobile Ads AdView inside the container. loadBannerSettings writes the banner codes
 * and two threshold values into FonApplication statics, which getAdUnitId and shouldShowAd later
 * read. showBanner checks shouldShowAd and the provider, builds the AdView from getAdUnitId and
 * getAdSize, and hands load events to BannerLoadListener. Every refusal or failure ends in
 * releaseAd, which hides both views and clears adView.
 */
package unnamed;

import android.content.Context;
import android.graphics.Rect;
import android.os.Build;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.fragment.app.FragmentActivity;

import com.google.android.gms.ads.AdRequest.Builder;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;
import com.google.firebase.crashlytics.FirebaseCrashlytics;
import com.yandex.mobile.ads.banner.BannerAdView;
import com.yandex.mobile.ads.common.AdRequest;

import iphone.pelvaFen.R;

import ru.pelvaFen.FonApplication;

public final class BannerAdController {
    /**
     * The banner this controller currently owns, or null when none. showBanner destroys the
     * previous one before replacing it, and releaseAd sets it back to null.
     */
    public AdView adView;
    /**
     * Told setAdVisible(false) whenever releaseAd runs; clearAds drops it so later releases no
     * longer notify it.
     */
    public AdStateListener adStateListener;
    public final ViewGroup container;
    public final BaseActivity activity;
    public final int adType;
    /**
     * The ads_layout view, which is either the container itself or found near it. It may be null
     * when the lookup fails or finds nothing.
     */
    public final View adsLayout;

    /**
     * Lookup order: a container whose id is ads_layout is used directly, otherwise the search
     * starts from the container's root view, and with no container it starts from the activity's
     * decor view. Both views start GONE, so nothing shows until other code makes them visible.
     */
    public BannerAdController(BaseActivity activity, ViewGroup container, int adType) {
        this.container = container;
        this.activity = activity;
        this.adType = adType;

        View layout = null;
        try {
            if (container == null || container.getId() != R.id.ads_layout) {
                if (container != null) {
                    layout = container.getRootView().findViewById(R.id.ads_layout);
                } else {
                    View decor = activity.getWindow().getDecorView();
                    layout = decor.findViewById(R.id.ads_layout);
                }
            } else {
                layout = container;
            }
        } catch (Throwable e) {
            container = null;
            layout = null;
        }
        this.adsLayout = layout;

        if (this.adsLayout != null) {
            this.adsLayout.setVisibility(View.GONE);
        }
        if (this.container != null) {
            this.container.setVisibility(View.GONE);
        }
    }

    /**
     * Provider 1 selects the yandex resources and any other provider selects the admob ones.
     * adType 1 means list and adType 2 means preview, while any other adType returns an empty
     * string. Example: provider 0 with adType 2 gives admob_banner_preview.
     */
    public static String getDefaultBannerCode(FragmentActivity activity, int adType) {
        int adProvider = Settings.getBannerProvider();
        if (adProvider == 1) {
            if (adType == 1) {
                return activity.getResources().getString(R.string.yandex_banner_list);
            } else if (adType == 2) {
                return activity.getResources().getString(R.string.yandex_banner_preview);
            }
        } else {
            if (adType == 1) {
                return activity.getResources().getString(R.string.admob_banner_list);
            } else if (adType == 2) {
                return activity.getResources().getString(R.string.admob_banner_preview);
            }
        }
        return "";
    }

    /**
     * Each stored code is kept only when it is non-empty and starts with the prefix the current
     * provider expects; otherwise the resource default replaces it. Example: provider 1 with a
     * stored "ca-app-pub-" list code falls back to yandex_banner_list. The install code uses the
     * adType 2 default.
     */
    public static void loadBannerSettings(FragmentActivity activity) {
        PreferenceStore preferences = new PreferenceStore(activity);
        String bannerCodeList = preferences.getString("banner_code_list", null);
        String bannerCodeInstall = preferences.getString("banner_code_install", null);

        boolean listCodeValid = true;
        if (TextUtils.isEmpty(bannerCodeList)) {
            listCodeValid = false;
        } else {
            if (Settings.getBannerProvider() == 1) {
                if (!bannerCodeList.startsWith("R-M-")) listCodeValid = false;
            } else {
                if (!bannerCodeList.startsWith("ca-app-pub-")) listCodeValid = false;
            }
        }
        if (!listCodeValid) bannerCodeList = getDefaultBannerCode(activity, 1);

        boolean installCodeValid = true;
        if (TextUtils.isEmpty(bannerCodeInstall)) {
            installCodeValid = false;
        } else {
            if (Settings.getBannerProvider() == 1) {
                if (!bannerCodeInstall.startsWith("R-M-")) installCodeValid = false;
            } else {
                if (!bannerCodeInstall.startsWith("ca-app-pub-")) installCodeValid = false;
            }
        }
        if (!installCodeValid) bannerCodeInstall = getDefaultBannerCode(activity, 2);

        FonApplication.bannerCodeList = bannerCodeList;
        FonApplication.bannerCodeInstall = bannerCodeInstall;

        // "ad_show" and "ad_stop" both default to 0. shouldShowAd treats screenWidth as a
        // session-count threshold and screenHeight as an interval in seconds.
        FonApplication.screenWidth = preferences.getInt("ad_show", 0);
        FonApplication.screenHeight = preferences.getInt("ad_stop", 0);
    }

    /**
     * The view and its ads_layout parent are hidden before loading, and YandexBannerListener is
     * expected to reveal them. Any error is passed to ExceptionLogger and not rethrown.
     */
    public static void loadBannerAd(final BannerAdView currentAdView, final AdRequest request, final LinearLayout finalContainer) {
        try {
            currentAdView.setVisibility(View.INVISIBLE);
            View parent = null;
            // getParent can return a ViewParent that is not a View, so the cast is guarded.
            if (currentAdView.getParent() instanceof View) {
                parent = (View) currentAdView.getParent();
            }
            if (parent != null) {
                if (parent.getId() == R.id.ads_layout) {
                    parent.setVisibility(View.GONE);
                }
            }

            currentAdView.setBannerAdEventListener(new YandexBannerListener(currentAdView, 1, finalContainer));
            currentAdView.loadAd(request);
        } catch (Throwable th) {
            ExceptionLogger.logError(th, th);
        }
    }

    /**
     * The ad width in dp is the window width in px divided by density, for example 1080 px at
     * density 2.625 gives 411 dp. API 30 and above use the current window bounds, while older
     * versions use the default display metrics. A result of zero or less falls back to 320.
     */
    public final AdSize getAdSize() {
        try {
            int sdkInt = Build.VERSION.SDK_INT;
            float adWidthPixels;
            float density;

            BaseActivity currentActivity = this.activity;

            if (sdkInt >= Build.VERSION_CODES.R) {
                Rect bounds = currentActivity.getWindowManager().getCurrentWindowMetrics().getBounds();
                DisplayMetrics resourceMetrics = currentActivity.getResources().getDisplayMetrics();
                adWidthPixels = bounds.width();
                density = resourceMetrics.density;
            } else {
                Display defaultDisplay = currentActivity.getWindowManager().getDefaultDisplay();
                DisplayMetrics displayMetrics = new DisplayMetrics();
                defaultDisplay.getMetrics(displayMetrics);
                adWidthPixels = displayMetrics.widthPixels;
                density = displayMetrics.density;
            }
            int adWidth = (int) (adWidthPixels / density);
            if (adWidth <= 0) {
                adWidth = 320;
            }
            // The aspect ratio comes from resource display metrics, independent of the width
            // source above.
            DisplayMetrics metrics = currentActivity.getResources().getDisplayMetrics();
            float screenWidthPx = metrics.widthPixels;
            float screenHeightPx = metrics.heightPixels;
            // For example, 2400×1080 px gives about 2.22, which counts as elongated. With "BNR"
            // set to 2, the size is picked at random on every call. Any exception returns
            // AdSize.BANNER.
            float aspect = Math.max(screenWidthPx, screenHeightPx) / Math.min(screenWidthPx, screenHeightPx);
            // Elongated screens may use the alternate size, chosen by the "BNR" preference
            if (aspect >= 2.0f) {
                PreferenceStore prefs = new PreferenceStore(currentActivity);
                // A bnrMode of 1 always gives the inline size, 2 picks one of the two sizes at
                // random, and any other value gives the anchored size.
                int bnrMode = prefs.getInt("BNR", 0);
                if (bnrMode == 1) {
                    return AdSize.getCurrentOrientationInlineAdaptiveBannerAdSize(currentActivity, adWidth);
                } else if (bnrMode == 2) {
                    if (Math.random() < 0.5) {
                        return AdSize.getCurrentOrientationInlineAdaptiveBannerAdSize(currentActivity, adWidth);
                    } else {
                        return AdSize.getCurrentOrientationAnchoredAdaptiveBannerAdSize(currentActivity, adWidth);
                    }
                } else {
                    return AdSize.getCurrentOrientationAnchoredAdaptiveBannerAdSize(currentActivity, adWidth);
                }
            } else {
                return AdSize.getCurrentOrientationAnchoredAdaptiveBannerAdSize(currentActivity, adWidth);
            }
        } catch (Throwable th) {
            FirebaseCrashlytics.getInstance().recordException(th);
            return AdSize.BANNER;
        }
    }

    /**
     * adType 0 reads the list code and any other value reads the install code. When the
     * FonApplication static is null, the method falls back to the stored preference and then to
     * the resource default, looked up with type 1 or 2. The result can be an empty string, which
     * shouldShowAd rejects.
     */
    public final String getAdUnitId() {
        BaseActivity currentActivity = this.activity;
        PreferenceStore prefs = new PreferenceStore(currentActivity);

        if (adType == 0) {
            String code = FonApplication.bannerCodeList;
            if (code == null) {
                code = prefs.getString("banner_code_list", getDefaultBannerCode(currentActivity, 1));
            }
            return code;
        } else {
            String code = FonApplication.bannerCodeInstall;
            if (code == null) {
                code = prefs.getString("banner_code_install", getDefaultBannerCode(currentActivity, 2));
            }
            return code;
        }
    }

    /**
     * Each teardown step has its own try, so a throw from setAdListener or destroy does not stop
     * the container from being emptied and hidden. With no banner loaded, the method only hides
     * the views and notifies the listener.
     */
    public final void releaseAd() {
        try {
            AdView currentAdView = adView;
            if (currentAdView != null) {
                try {
                    currentAdView.setAdListener(null);
                } catch (Throwable ignored) {
                }
                try {
                    currentAdView.destroy();
                } catch (Throwable ignored) {
                }
            }

            ViewGroup currentContainer = container;
            try {
                if (currentContainer != null) {
                    currentContainer.removeAllViews();
                    currentContainer.setVisibility(View.GONE);
                }

                View currentLayout = adsLayout;
                if (currentLayout != null) {
                    currentLayout.setVisibility(View.GONE);
                }

                adView = null;

                AdStateListener listener = adStateListener;
                if (listener != null) {
                    listener.setAdVisible(false);
                }
            } catch (Throwable th) {
                FirebaseCrashlytics.getInstance().recordException(th);
            }
        } catch (Throwable th) {
            FirebaseCrashlytics.getInstance().recordException(th);
        }
    }

    /**
     * Returns true only when every check passes: a context exists, "noads" is not 1,
     * "banner_state_list" is true, the threshold condition holds, the ad unit id is non-empty, and
     * proFlag is not 1.
     */
    public final boolean shouldShowAd() {
        Context context = (container != null) ? container.getContext() : activity;

        if (context == null) {
            return false;
        }

        PreferenceStore prefs = new PreferenceStore(context);
        if (prefs.getInt("noads", 0) == 1) {
            return false;
        }

        boolean bannerStateList = prefs.getBoolean("banner_state_list", false);

        boolean timeCondition = false;
        // Session-count mode applies when screenHeight is 0. For example, with screenWidth 3,
        // sessions 1 to 3 show nothing and session 4 may show.
        if (FonApplication.screenHeight == 0) {
            if (FonApplication.sessionCount > FonApplication.screenWidth) {
                timeCondition = true;
            } else {
                timeCondition = false;
            }
        } else {
            // Seconds mode compares against runningTime. For example, with runningTime 1000 and
            // screenHeight 60, the condition is false at 1059 and true at 1060.
            long currentTime = System.currentTimeMillis() / 1000;
            boolean stopCondition = (currentTime - FonApplication.runningTime >= FonApplication.screenHeight);
            // Also allowed when the clock lies before the recorded start time
            boolean overlapCondition = (currentTime < FonApplication.runningTime - FonApplication.screenHeight);
            timeCondition = stopCondition || overlapCondition;
        }

        if (!bannerStateList || !timeCondition || TextUtils.isEmpty(getAdUnitId())) {
            return false;
        }

        // This reduces to proFlag != 1, so any value other than 1 allows the ad.
        if (FonApplication.proFlag == 0 || FonApplication.proFlag != 1) {
            return true;
        }

        return false;
    }

    /**
     * The views are captured before releaseAd runs. The finally block then still empties the
     * container, hides the layout and drops the listener even if release throws.
     */
    public final void clearAds() {
        View layout = adsLayout;
        ViewGroup content = container;

        try {
            releaseAd();
        } catch (Throwable th) {
            FirebaseCrashlytics.getInstance().recordException(th);
        } finally {
            if (content != null) {
                content.removeAllViews();
            }
            if (layout != null) {
                layout.setVisibility(View.GONE);
            }
            adStateListener = null;
        }
    }

    /**
     * Only provider 0 builds a banner here. Any other provider, or a refusal from shouldShowAd,
     * goes straight to releaseAd.
     */
    public final void showBanner() {
        if (shouldShowAd() && Settings.getBannerProvider() == 0) {
            if (adsLayout != null) {
                adsLayout.setVisibility(View.GONE);
            }
            if (container != null) {
                container.setVisibility(View.GONE);
            }

            FragmentActivity currentActivity = activity;
            AdView bannerView = null;
            try {
                bannerView = new AdView(currentActivity);
                bannerView.setAdUnitId(getAdUnitId());
                // Tablets get the fixed FULL_BANNER size and skip getAdSize.
                if (currentActivity.getResources().getBoolean(R.bool.isTablet)) {
                    bannerView.setAdSize(AdSize.FULL_BANNER);
                } else {
                    bannerView.setAdSize(getAdSize());
                }
                bannerView.setVisibility(View.INVISIBLE);
            } catch (Throwable th) {
                FirebaseCrashlytics.getInstance().recordException(th);
                bannerView = null;
            }

            // When construction failed, releaseAd resets the slot instead of leaving a half-built
            // state.
            if (bannerView == null) {
                releaseAd();
                return;
            }

            // adView is assigned before the view is attached and loaded, so releaseAd can destroy
            // it if addView or loadAd throws.
            // An earlier banner is destroyed before the new one takes its place.
            if (adView != null) {
                adView.destroy();
            }
            adView = bannerView;
            // The listener receives this controller and this specific view, so callbacks can act
            // on the slot.
            bannerView.setAdListener(new BannerLoadListener(this, bannerView));

            try {
                if (container != null) {
                    // Emptying the container first keeps only one banner child. With a null
                    // container, the banner still loads but is never attached.
                    container.removeAllViews();
                    container.addView(bannerView);
                }
                // A default request with no extras is used for every load.
                Builder builder = new Builder();
                bannerView.loadAd(builder.build());
            } catch (Throwable th) {
                FirebaseCrashlytics.getInstance().recordException(th);
                releaseAd();
            }
        } else {
            releaseAd();
        }
    }
}
