/*
 * Drives the main and preview screens under Robolectric and checks which banner view ends up in
 * the ad containers for a given server config. Before each test, freshRun clears the static state
 * the app keeps between tests and turns banner_state_list on. openMain builds the main screen,
 * lets it settle, then pauses and resumes it so the stored config is read a second time.
 * admobBanner is the common probe: a null from it means no AdMob banner is shown. openPreview is
 * static and package-visible, so the preview can be reached from any screen built here.
 */
package iphone.pelvaFen;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;
import com.yandex.mobile.ads.banner.BannerAdView;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;

import ru.pelvaFen.FonApplication;
import ru.pelvaFen.ui.activities.MainActivity;
import ru.pelvaFen.ui.activities.PreviewImageActivity;
import unnamed.BillingManager;
import unnamed.ConfigHolder;
import unnamed.ImageGridFragment;
import unnamed.PreferenceStore;

/** The banners of the main and preview screens, their rules, and the remove-ads purchase. */
public class BannerAdsTest extends AppTestSupport {

    /**
     * Controller of the main screen opened last; reopen drives its lifecycle, so openMain has to
     * run before any call to reopen.
     */
    private ActivityController<MainActivity> main;

    /**
     * JUnit runs this before every test; a purchase flag, config or banner height left by an
     * earlier test would otherwise decide what this one sees.
     */
    @Before
    public void freshRun() {
        // The app's statics outlive a test: the run's config, the ad gate and the purchase start afresh.
        ConfigHolder.instance.config = null;
        // bannerRulesHideIt sets screenWidth and screenHeight to close the banner, so both start
        // at 0 here together with the other two flags.
        FonApplication.screenWidth = FonApplication.screenHeight = FonApplication.proFlag = FonApplication.adsState = 0;
        FonApplication.bannerCodeList = FonApplication.bannerCodeInstall = null;
        // An atomic flag, reset in place with set(false) rather than replaced.
        FonApplication.yandexInitialized.set(false);
        BillingManager.purchased = false;
        MainActivity.sBannerHeight = 0;
        // Every test starts with the list banner allowed; bannerRulesHideIt turns it off for its
        // first open only.
        server.config.addProperty("banner_state_list", true);
    }

    /** The main screen as the user opens it, and again after leaving and coming back (config stored). */
    private MainActivity openMain() {
        // setup() runs create, start and resume; the 3000 given to settle is the longest wait in
        // this class and covers the first start.
        main = Robolectric.buildActivity(MainActivity.class).setup();
        settle(3000);
        return reopen();
    }

    private MainActivity reopen() {
        // pause then resume, without stop, keeps the same activity instance, so main.get() hands
        // back the object the caller already holds.
        main.pause().resume();
        settle(1500);
        return main.get();
    }

    private static View admobBanner(android.app.Activity activity) {
        ViewGroup container = activity.findViewById(R.id.admob_banner);
        // Null both when the container is hidden and when it is visible but empty, so a test
        // checks for no banner with assertNull alone.
        return container.getVisibility() == View.VISIBLE && container.getChildCount() > 0 ? container.getChildAt(0) : null;
    }

    @Test
    public void mainScreenShowsTheAdMobBannerAfterTheConsentAnswer() {
        MainActivity activity = openMain();
        AdView banner = (AdView) admobBanner(activity);
        assertNotNull(banner);
        assertEquals(View.VISIBLE, banner.getVisibility());
        assertEquals(View.VISIBLE, activity.findViewById(R.id.ads_layout).getVisibility());
        // The list screen uses the admob_banner_list unit; previewShowsItsBanner expects
        // admob_banner_preview on the preview.
        assertEquals(activity.getString(R.string.admob_banner_list), banner.getAdUnitId());
        assertTrue(activity.consentInformation.canRequestAds());
        // The grids keep room for it.
        assertTrue(MainActivity.sBannerHeight > 0);
        // sBannerHeight is static and reset to 0 in freshRun; without that reset the > 0 check
        // could pass on a height from an earlier test.
        assertEquals(activity.findViewById(R.id.admob_banner).getHeight(), MainActivity.sBannerHeight);

        // Destroying the screen must hide the ads layout and leave the AdMob container with no
        // child.
        main.pause().stop().destroy();
        assertEquals(View.GONE, activity.findViewById(R.id.ads_layout).getVisibility());
        assertEquals(0, ((ViewGroup) activity.findViewById(R.id.admob_banner)).getChildCount());
    }

    @Test
    public void yandexBannerLoadsOnTheRefreshTimer() {
        // With banner set to yandex, the Yandex container holds the banner and the AdMob probe
        // returns null.
        server.config.addProperty("banner", "yandex");
        MainActivity activity = openMain();
        assertNotNull(activity.bannerTimer);
        ViewGroup container = activity.findViewById(R.id.yandex_banner);
        assertEquals(View.VISIBLE, container.getVisibility());
        BannerAdView banner = (BannerAdView) container.getChildAt(0);
        assertEquals(View.VISIBLE, banner.getVisibility());
        assertNull(admobBanner(activity));
        assertTrue(MainActivity.sBannerHeight > 0);
        assertEquals(banner.getHeight(), MainActivity.sBannerHeight);

        // Pausing clears bannerTimer, so the refresh timer does not run while the screen is
        // hidden.
        main.pause();
        assertNull(activity.bannerTimer);
    }

    @Test
    public void bannerRulesHideIt() {
        // The config leaves the banner off.
        server.config.addProperty("banner_state_list", false);
        assertNull(admobBanner(openMain()));

        server.config.addProperty("banner_state_list", true);
        // Drops the config held from the first open so that the second open uses the value now set
        // to true.
        ConfigHolder.instance.config = null;
        MainActivity activity = openMain();
        assertNotNull(admobBanner(activity));
        PreferenceStore prefs = new PreferenceStore(activity);
        // "noads" (a subscription sets it).
        prefs.putInt("noads", 1);
        assertNull(admobBanner(reopen()));
        // noads goes through the same preference store the screen reads; reopen is enough, and no
        // new activity is needed.
        prefs.putInt("noads", 0);
        assertNotNull(admobBanner(reopen()));
        // Not before the session count passes the config's ad_show ...
        FonApplication.screenWidth = FonApplication.sessionCount;
        assertNull(admobBanner(reopen()));
        FonApplication.screenWidth = 0;
        // ... nor, with ad_stop, before that many seconds since the first start.
        FonApplication.screenHeight = 3600;
        FonApplication.runningTime = System.currentTimeMillis() / 1000;
        assertNull(admobBanner(reopen()));
        FonApplication.runningTime -= 3600;
        assertNotNull(admobBanner(reopen()));
    }

    @Test
    @Config(qualifiers = "sw600dp")
    public void tabletsGetTheFullBanner() {
        // The sw600dp qualifier sets a smallest width of 600dp, the tablet case, where the AdMob
        // view must carry AdSize.FULL_BANNER.
        assertEquals(AdSize.FULL_BANNER, ((AdView) admobBanner(openMain())).getAdSize());
    }

    @Test
    public void removeAdsPurchaseAnswersUnpaidAndAPaidOneTakesTheAdsAway() {
        // remove_ads set to true is what makes the remove-ads row in the overflow popup visible.
        server.config.addProperty("remove_ads", true);
        MainActivity activity = openMain();
        shadowOf(activity).clickMenuItem(R.id.action_overflow);
        View row = activity.overflowPopup.getContentView().findViewById(R.id.action_remove_ads);
        assertEquals(View.VISIBLE, row.getVisibility());
        // First tap with nothing bought: the switch stays off and the banner stays.
        row.performClick();
        settle(500);
        assertFalse(activity.removeAdsSwitch.isChecked());
        assertNotNull(admobBanner(activity));

        // The static purchase flag is set directly; the second tap then removes the banner and
        // stores no_ads_pro_ as 1.
        BillingManager.purchased = true;
        row.performClick();
        settle(500);
        assertNull(admobBanner(activity));
        assertEquals(1, new PreferenceStore(activity).getInt("no_ads_pro_", 0));
    }

    /** Taps the first wallpaper of the main screen's grid: the preview opens. */
    static PreviewImageActivity openPreview(MainActivity activity) {
        RecyclerView list = null;
        // Fragments whose recyclerView is not yet created are skipped; the last grid with a list
        // wins.
        for (Fragment fragment : activity.getSupportFragmentManager().getFragments()) {
            if (fragment instanceof ImageGridFragment && ((ImageGridFragment) fragment).recyclerView != null) {
                list = ((ImageGridFragment) fragment).recyclerView;
            }
        }
        // The list is measured and laid out at 480x800 by hand so that position 0 has a bound view
        // holder to click.
        list.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 480, 800);
        list.findViewHolderForAdapterPosition(0).itemView.performClick();
        PreviewImageActivity preview = (PreviewImageActivity) launchNext();
        settle(1500);
        return preview;
    }

    @Test
    public void previewShowsItsBanner() {
        PreviewImageActivity preview = openPreview(openMain());
        AdView banner = (AdView) admobBanner(preview);
        assertNotNull(banner);
        assertEquals(View.VISIBLE, banner.getVisibility());
        assertEquals(preview.getString(R.string.admob_banner_preview), banner.getAdUnitId());
        // The action buttons move up by 50 (scaled by xdpi / 160) to leave it room (screen ratio under 2).
        int room = Math.round(preview.getResources().getDisplayMetrics().xdpi / 160f * 50);
        assertEquals(preview.baseButtonMargin + room + preview.bottomInset,
                ((ViewGroup.MarginLayoutParams) preview.actionsMenu.getLayoutParams()).bottomMargin);
    }

    @Test
    public void previewShowsTheYandexBanner() {
        server.config.addProperty("banner", "yandex");
        PreviewImageActivity preview = openPreview(openMain());
        // On the preview, yandex_banner is the BannerAdView itself, not a container as on the main
        // screen, so it is read without getChildAt.
        BannerAdView banner = preview.findViewById(R.id.yandex_banner);
        assertEquals(View.VISIBLE, banner.getVisibility());
        assertNull(admobBanner(preview));
    }
}
