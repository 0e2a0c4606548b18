/*
 * Runs the main wallpaper browsing screen: a drawer menu, a toolbar with text and colour search, a
 * tab strip bound to a ViewPager, a filter panel of four spinners and a bottom banner area. Most
 * ways of choosing content (drawer sections, search submit, the colour picker, similar results,
 * saved state) end in one of the show methods. Each show method sets searchType and sectionType,
 * reads the three filter spinners and hands a new SectionPagerAdapter to setPagerAdapter.
 * searchType, sectionType, currentSection and searchColor are shared state that
 * updateToolbarVisibility, onBackPressed and onSaveInstanceState read back. Banners go through
 * updateBannerState, which is called again after most content changes and on every resume.
 */
package ru.pelvaFen.ui.activities;

import android.accounts.Account;
import android.accounts.OnAccountsUpdateListener;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.graphics.Color;
import android.graphics.Rect;
import android.graphics.drawable.ColorDrawable;
import android.hardware.Sensor;
import android.hardware.SensorManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Vibrator;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.ActionBarDrawerToggle;
import androidx.appcompat.graphics.drawable.DrawerArrowDrawable;
import androidx.appcompat.widget.SearchView;
import androidx.appcompat.widget.SwitchCompat;
import androidx.appcompat.widget.Toolbar;
import androidx.core.view.GravityCompat;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.google.android.gms.ads.AdView;
import com.google.android.material.appbar.AppBarLayout;
import com.google.android.material.snackbar.SnackbarContentLayout;
import com.google.android.material.tabs.TabLayout;
import com.yandex.mobile.ads.banner.BannerAdSize;
import com.yandex.mobile.ads.banner.BannerAdView;
import com.yandex.mobile.ads.common.AdRequest;
import com.google.android.ump.ConsentInformation;
import com.google.android.ump.ConsentRequestParameters;
import com.google.android.ump.UserMessagingPlatform;
import com.google.firebase.crashlytics.FirebaseCrashlytics;

import iphone.pelvaFen.R;

import java.util.Objects;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Queue;
import java.util.Timer;
import java.util.concurrent.Executor;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicBoolean;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import ru.pelvaFen.FonApplication;
import ru.pelvaFen.db.entities.ImgObj;
import ru.pelvaFen.net.entities.Section;

import unnamed.ActionClickListener;
import unnamed.ActivityBase;
import unnamed.AdsCallback;
import unnamed.ApiDefinitions;
import unnamed.AppBarOffsetListener;
import unnamed.AppConfig;
import unnamed.AppContextHolder;
import unnamed.AppHelper;
import unnamed.BackgroundRunnable;
import unnamed.BackgroundTask;
import unnamed.BannerAdController;
import unnamed.BannerRefreshTask;
import unnamed.ClickListener;
import unnamed.CloseListener;
import unnamed.ColorPickerCallback;
import unnamed.ColorPickerDialog;
import unnamed.ConfigHolder;
import unnamed.CustomSnackbar;
import unnamed.CustomToast;
import unnamed.DataSyncTask;
import unnamed.DelayedTask;
import unnamed.DeviceUtils;
import unnamed.DownloadedCache;
import unnamed.ForgotPasswordFragment;
import unnamed.HttpClientHolder;
import unnamed.ImageGridFragment;
import unnamed.Initializer;
import unnamed.LikeDislikeDialog;
import unnamed.LikeSyncTask;
import unnamed.ConsentFailureLogger;
import unnamed.ExceptionLogger;
import unnamed.LoginFragment;
import unnamed.LoginListener;
import unnamed.MainClickListener;
import unnamed.MainLayoutListener;
import unnamed.MainReceiver;
import unnamed.MainStartupTask;
import unnamed.MenuFragment;
import unnamed.MessageHandler;
import unnamed.MinHeightSelectListener;
import unnamed.ModeHolder;
import unnamed.NavigationListener;
import unnamed.PageChangeHandler;
import unnamed.PreferenceStore;
import unnamed.PreviewCache;
import unnamed.ProEvent;
import unnamed.QueryListener;
import unnamed.RegisterFragment;
import unnamed.ReloadEvent;
import unnamed.RequestQueue;
import unnamed.RetrofitFactory;
import unnamed.ScreenUtils;
import unnamed.SearchCallback;
import unnamed.SectionListener;
import unnamed.SectionPagerAdapter;
import unnamed.Settings;
import unnamed.SettingsChangedEvent;
import unnamed.ShakeListener;
import unnamed.SharedLock;
import unnamed.SpinnerSelectListener;
import unnamed.StringArrayAdapter;
import unnamed.SubscriptionCallback;
import unnamed.SwitchListener;
import unnamed.ConfigCallback;
import unnamed.UpdateEvent;
import unnamed.UrlIntents;
import unnamed.ViewStateHolder;
import unnamed.ErrorMessage;
import unnamed.ImageResponse;
import unnamed.RegisterListener;

import okhttp3.OkHttpClient;
import retrofit2.Call;

/**
 * Other components call back into this activity through the implemented interfaces:
 * onSectionSelected for a chosen section, onQueryTextSubmit and onQueryTextChange for the search
 * view, and onColorSelected for the colour picker. The account-update callback is implemented with
 * an empty body.
 */
@SuppressWarnings("deprecation")
public class MainActivity extends ActivityBase implements SectionListener,
        NavigationListener, LoginListener, RegisterListener, SearchCallback, ColorPickerCallback, QueryListener, OnAccountsUpdateListener {
    public static ViewStateHolder sViewState;
    /**
     * Static bottom room for the banner. updateBannerState sets it to 0 when no ad may show, and
     * applyBannerHeight stores a measured height. Both then invalidate the grids' item decorations
     * so their spacing is recomputed from the new value.
     */
    public static int sBannerHeight;
    /** The remote config's message box, shown on the preview screen (ConfigCallback 15). */
    public static ErrorMessage sAppConfig;
    /** The tab in view (PageChangeHandler); the grids load it first. */
    public static int currentLoadMode;
    /** The app bar's scroll offset (AppBarOffsetListener); 0 while it is fully shown. */
    public int appBarOffset;
    /** Set while a banner action waits to run (DispatchRunnable 23). */
    public boolean actionPending;
    public static String sSearchTitle;
    /**
     * Read once, when the class is initialised, from the stored "real_screen_height" through
     * AppContextHolder.context, with 0 as the default. Because the field is final, later writes to
     * that preference are not seen here. It is sent as "hd" with the config request in onCreate.
     */
    public static final int sRealScreenHeight = PreferenceStore.getInt(AppContextHolder.context, "real_screen_height", 0);
    /**
     * Read once at class initialisation from "real_screen_width", defaulting to 0. It is sent as
     * "wd" with the config request and written back through Initializer when a stored screen size
     * exists.
     */
    public static final int sRealScreenWidth = PreferenceStore.getInt(AppContextHolder.context, "real_screen_width", 0);
    public static int sUnusedCounterI = 0;
    /**
     * Set only on API 35 and later, at the end of onCreate, from the platform dimen
     * "navigation_bar_height". It stays 0 on older versions and when that resource id is not
     * found.
     */
    public static int sNavigationBarHeight = 0;
    public static int sUnusedCounterK = 0;
    public static final SharedLock sSharedLock = new SharedLock();
    public static final RequestQueue sRequestQueue = new RequestQueue(12);
    /**
     * Keeps updateBannerState from starting a second banner load while one is in progress. It is
     * set when the provider-0 branch asks the controller for a banner. Callers reset it to false
     * just before calling updateBannerState, so each content change or resume may load again.
     */
    public boolean adsLoading = false;
    /**
     * True when the stored "current_version" is above the installed versionCode (see
     * onMessageEvent). It decides whether the notification menu item and the overflow popup's
     * update entry are shown.
     */
    public boolean hasUpdateAvailable;
    /**
     * Kind of content on screen. 1 is favourites, 2 is downloaded and 4 is premium, and
     * updateToolbarVisibility hides the tabs for those three. Other values come from the section
     * type of tabbed content. It is saved and restored, defaulting to 3 when missing from the
     * bundle.
     */
    public int sectionType = 0;
    public DrawerLayout drawerLayout;
    public LinearLayout adsLayout;
    public LinearLayout admobBannerLayout;
    public LinearLayout yandexBannerLayout;
    public RelativeLayout mainBar;
    public TabLayout tabLayout;
    public Section currentSection;
    public Toolbar toolbar;
    public TextView titleView;
    public ViewPager viewPager;
    public View blackOverlay;
    /**
     * Content mode: "new", "rzr", "sch" (text or similar search) or "color". It is null before any
     * choice and "" when restored without a saved value. The restore code in onCreate treats ""
     * the same as null.
     */
    public String searchType;
    /**
     * Colour of the last colour search, or 0 when there is none. It is saved as "state_color" and
     * turned back into an r.g.b string when a colour search is restored.
     */
    public int searchColor = 0;
    public SearchView searchView;
    /**
     * Set in onCreate when the layout uses a drawer. While it is false, closeDrawer does nothing
     * and onBackPressed skips the drawer check.
     */
    public boolean drawerEnabled;
    public boolean firstRun = true;
    public ActionBarDrawerToggle drawerToggle;
    /**
     * Titles of the four tabs, built in onCreate and used by the tabbed show methods. Single-page
     * modes pass a one-element array instead, so the tab strip is hidden for them.
     */
    public String[] tabTitles;
    /**
     * Focus sink. onActivityResult moves focus here after filling the search field, so the field
     * does not stay focused with the keyboard up.
     */
    public EditText dummyEditText;
    public AppBarLayout appBarLayout;
    public LinearLayout searchSettingsLayout;
    public Spinner langSpinner;
    /**
     * Restored from "is_search_panel_open". When it is set, onCreateOptionsMenu expands the search
     * view again.
     */
    public boolean searchPanelOpen;
    /**
     * Search text restored from "state_search_query". A restored "sch" mode searches it again, and
     * restoreSearchQuery shows it when no newer query is given.
     */
    public String searchQuery;
    public View iconColorView;
    /**
     * Written only by restoreSearchQuery, which records whether the colour swatch was on screen at
     * that moment.
     */
    public boolean iconColorVisible;
    /**
     * Last overflow popup shown. selectMenuItem dismisses it after most items; the two best-image
     * switches return before that and leave it open.
     */
    public PopupWindow overflowPopup;
    public ViewGroup menuContainer;
    public LinearLayout newAppLinkLayout;
    public SwitchCompat bestDaySwitch;
    public SwitchCompat bestWeekSwitch;
    public View removeAdsView;
    public SwitchCompat removeAdsSwitch;
    /**
     * Banner controller created in onCreate for the admob_banner layout. onPause and onResume use
     * its adView without a null check, so it must exist before the first resume.
     */
    public BannerAdController adsBannerHelper;
    public int sortSpinnerPos;
    public Spinner sortSpinner;
    /**
     * Refreshed from the "shake" preference (default true) on every resume.
     */
    public boolean shakeEnabled = false;
    public Animation fadeInAnimation;
    public int minHeightSpinnerPos;
    public Spinner minHeightSpinner;
    public int minRateSpinnerPos;
    public Spinner minRateSpinner;
    public int langSpinnerPos;
    /**
     * Timer that drives BannerRefreshTask. It is cancelled in onPause and in releaseBannerAd, and
     * always cancelled before updateBannerState creates a new one, so at most one refresh timer
     * from this activity runs at a time.
     */
    public Timer bannerTimer;
    public BannerAdView bannerAdView;
    /**
     * Built once, on the first pass through the BannerAdView branch, and reused afterwards.
     */
    public AdRequest adRequest;
    /**
     * Single-thread executor used in onCreate to run BackgroundRunnable(3) off the main thread.
     */
    public final ExecutorService backgroundExecutor = Executors.newSingleThreadExecutor();
    public ImgObj pendingImage;
    public Vibrator vibrator;
    public SensorManager sensorManager;
    public float lastAccelX;
    public float lastAccelY;
    public float lastAccelZ;
    public boolean unusedFlagA;
    /**
     * Request started by handleNotificationIntent. onDestroy cancels it and drops the reference.
     */
    public Call<ImageResponse> currentCall;
    /**
     * Replaced with a fresh UserMessagingPlatform instance each time updateBannerState takes the
     * provider-0 branch.
     */
    public ConsentInformation consentInformation;
    /**
     * Registered through LocalBroadcastManager for "ACTION_UPDATE_ADS" in onCreate and
     * unregistered in onDestroy.
     */
    public final MainReceiver adsUpdateReceiver = new MainReceiver(this, 0);
    /**
     * Registered for connectivity changes in onCreate and unregistered in onDestroy, where a
     * failure is ignored.
     */
    public final MainReceiver connectivityReceiver = new MainReceiver(this, 1);
    /**
     * Lets handleNotificationIntent start a request at most once per activity instance, even when
     * both onCreate and onNewIntent call it. compareAndSet claims it atomically.
     */
    public final AtomicBoolean notificationHandled = new AtomicBoolean(false);
    /**
     * One shared instance, so setPagerAdapter can remove it before adding it again and each pager
     * holds it once however often adapters are replaced.
     */
    public final PageChangeHandler pageChangeListener = new PageChangeHandler(this);
    /**
     * One listener shared by every child of the overflow popup's menu container.
     */
    public final MainClickListener menuClickListener = new MainClickListener(this, 3);
    /**
     * Passed to initSubscriptions in onCreate, only when the app is not the pro version and
     * subscriptions are enabled in resources.
     */
    public final SubscriptionCallback subscribeCallback = new SubscriptionCallback(17, this);
    public final MessageHandler unusedHelper = new MessageHandler(5, this);
    public boolean unusedFlagW;
    public int unusedCounterV = 1;
    /**
     * Registered for the accelerometer in onCreate and again in onResume, and unregistered in
     * onPause.
     */
    public final ShakeListener sensorListener = new ShakeListener(this, 0);

    /**
     * Fills the search view in priority order. A non-empty argument is set and submitted, because
     * setQuery with true makes SearchView call onQueryTextSubmit. Otherwise, when no query was
     * restored, the stored "search_last_query" is shown without submitting. Failing that, the
     * restored searchQuery is shown without submitting. Example: with an empty argument and
     * searchQuery null, a stored "sea" is placed in the field but not searched. searchView must
     * already exist.
     */
    public final void restoreSearchQuery(String query) {
        if (iconColorView != null) {
            iconColorVisible = iconColorView.getVisibility() == View.VISIBLE;
        }
        if (!TextUtils.isEmpty(query)) {
            searchView.setQuery(query, true);
        } else if (TextUtils.isEmpty(searchQuery)) {
            final String last = new PreferenceStore(this).getString("search_last_query", null);
            if (!TextUtils.isEmpty(last)) {
                searchView.setQuery(last, false);
            }
        } else {
            searchView.setQuery(searchQuery, false);
        }
    }

    /**
     * Also records the title in the static sSearchTitle. A null title shows the app name on screen
     * but leaves sSearchTitle null.
     */
    public final void setTitle(String title) {
        sSearchTitle = title;
        if (title != null) {
            titleView.setText(title);
        } else {
            titleView.setText(getString(R.string.app_name));
        }
    }

    @Override
    public final void onAccountsUpdated(Account[] accounts) {
    }

    /**
     * Resolves Back in a fixed order. A non-empty framework fragment back stack is popped first.
     * Otherwise an open filter panel is closed, then an open drawer. A text, similar or colour
     * search returns to currentSection. The account screens go back to login, any other titled
     * screen goes to the new section, and only the new section lets the system handle Back. Any
     * Throwable falls back to the default Back behaviour.
     */
    @Override
    public final void onBackPressed() {
        try {
            if (getFragmentManager().getBackStackEntryCount() == 0) {
                // A visible black overlay means showSearchSettings opened the filter panel.
                // Clicking it runs the listener set there, and this Back press does nothing else.
                if (searchView != null && blackOverlay != null && blackOverlay.getVisibility() == View.VISIBLE) {
                    blackOverlay.performClick();
                    return;
                }
                boolean handled = false;
                if (drawerLayout != null && drawerEnabled) {
                    View drawerView = findViewById(R.id.left_pane);
                    if (drawerView != null) {
                        // handled becomes true only when the left pane is the view the drawer
                        // currently has open.
                        handled = drawerLayout.isDrawerOpen(drawerView);
                    }
                    if (handled) {
                        closeDrawer();
                        handled = true;
                    }
                }
                if (!handled) {
                    // "sch" covers both text and similar searches. Selecting currentSection again
                    // drops the search and rebuilds that section's content.
                    if (searchType != null && searchType.equalsIgnoreCase("sch")) {
                        onSectionSelected(currentSection);
                        handled = true;
                    } else if (iconColorView != null && iconColorView.getVisibility() == View.VISIBLE) {
                        onSectionSelected(currentSection);
                        handled = true;
                    } else if (titleView.getVisibility() != View.GONE) {
                        CharSequence titleText = titleView.getText();
                        // The title text is the only marker of which account screen is showing.
                        // These comparisons depend on onForgotPassword and onRegister setting
                        // exactly these strings.
                        if (TextUtils.equals(titleText, getString(R.string.fargot_pass)) || TextUtils.equals(titleText, getString(R.string.btn_register))) {
                            onLogin(null);
                            handled = true;
                        } else if (!TextUtils.equals(titleText, getString(R.string.menu_new))) {
                            showNewSection();
                            handled = true;
                        } else {
                            super.onBackPressed();
                            handled = true;
                        }
                    } else {
                        onSectionSelected(currentSection);
                        handled = true;
                    }
                }
                // Once the support back stack is empty, the tab strip and toolbar are set again
                // from searchType and sectionType and the title is shown. This undoes what the
                // account screens hid.
                if (getSupportFragmentManager().getBackStackEntryCount() == 0) {
                    updateToolbarVisibility();
                    titleView.setVisibility(View.VISIBLE);
                }
            } else {
                getFragmentManager().popBackStack();
            }
        } catch (Throwable throwable) {
            // On any failure the stack trace is printed and the system's default Back still runs.
            throwable.printStackTrace();
            super.onBackPressed();
        }
    }

    /**
     * Types 6 and 5 perform an action and leave the screen as it is: type 6 opens the pro app's
     * store page and type 5 starts the remove-ads purchase. Other types clear PreviewCache,
     * collapse the search view, record the section, rebuild the content, close the drawer, allow a
     * new banner load and close the filter panel. A null section is ignored.
     */
    @Override
    public final void onSectionSelected(Section section) {

        if (section == null) return;

        int sectionType = section.getType();
        if (sectionType == 6) {
            UrlIntents.openMarket(this, Settings.getProAppId(), false);

        } else if (sectionType == 5) {
            launchRemoveAds();

        } else {
            // The preview cache is emptied before the new pager is built, so the new content
            // starts without the previous section's items.
            PreviewCache.items.clear();

            if (searchView != null) {
                searchView.onActionViewCollapsed();
            }
            this.currentSection = section;
            // This runs before sectionType is updated, so it still reads the previous section's
            // type. The show method called below sets the tab strip for the new section.
            updateToolbarVisibility();
            if (iconColorView != null) {
                iconColorView.setVisibility(View.GONE);
                searchColor = 0;
            }

            // For types 1, 2 and 4 this value is overwritten with the same number by
            // showFavorites, showDownloaded and showPremiumSection.
            this.sectionType = section.getType();

            resetContent();
            // A section without a title keeps the title already on screen.
            if (section.getTitle() != null) {
                setTitle(section.getTitle());
            }
            // Types 0 and 3 open the tabbed section, 4 opens premium, 1 opens favourites and 2 opens
            // downloaded. Any other type only resets the title and the content.
            if (section.getType() == 0) {
                showSection(section);
            } else if (section.getType() == 3) {
                showSection(section);
            } else if (section.getType() == 4) {
                showPremiumSection();
            } else if (section.getType() == 1) {
                showFavorites(section.getRzr());
            } else if (section.getType() == 2) {
                showDownloaded(section.getRzr());
            }

            closeDrawer();
            // Clearing the flag lets updateBannerState request a banner for the new content.
            adsLoading = false;
            updateBannerState();

            // A filter panel left open is closed together with its overlay, so the new content is
            // not hidden behind them.
            if (searchSettingsLayout != null && searchSettingsLayout.getVisibility() == View.VISIBLE) {
                searchSettingsLayout.setVisibility(View.GONE);
                blackOverlay.setVisibility(View.GONE);
            }
        }
    }

    @Override
    public final boolean onCreateOptionsMenu(Menu menu) {
        // Inflates the menu, then sets up the text-search view: full-width expansion, white text,
        // and listeners for taps on the text, the search icon, submit and close.
        getMenuInflater().inflate(R.menu.main, menu);
        MenuItem searchItem = menu.findItem(R.id.action_search_by_text);
        if (searchItem != null) {
            searchView = (SearchView) searchItem.getActionView();
            final TextView searchText = searchView.findViewById(R.id.search_src_text);
            // Integer.MAX_VALUE lifts SearchView's default maximum width, so the expanded field
            // can take the whole toolbar.
            searchView.setMaxWidth(Integer.MAX_VALUE);
            searchText.setTextColor(Color.WHITE);
            searchText.setOnClickListener(new MainClickListener(this, 0));
        }

        if (searchView != null) {
            searchView.setOnQueryTextListener(this);
            searchView.setOnSearchClickListener(new MainClickListener(this, 2));
            // Expands the search view again after recreation when the filter panel had been open.
            if (searchPanelOpen) {
                searchView.setIconified(false);
            }
            searchView.setBackgroundResource(R.color.primaryDarkTheme);
            searchView.setOnCloseListener(new CloseListener(this));
        }
        return true;
    }

    @Override
    public final boolean onKeyUp(int keyCode, KeyEvent event) {
        // The hardware Menu key opens the action bar's overflow. Every other key gets the default
        // handling.
        if (keyCode == KeyEvent.KEYCODE_MENU && getSupportActionBar() != null) {
            getSupportActionBar().openOptionsMenu();
            return true;
        } else {
            return super.onKeyUp(keyCode, event);
        }
    }

    @Override
    public final void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // setIntent comes first because handleNotificationIntent reads getIntent() rather than its
        // argument.
        setIntent(intent);

        String notificationClass = intent != null ? intent.getStringExtra("Notification") : null;
        if (!TextUtils.isEmpty(notificationClass)) {
            // Starts the best-image request for the notification. notificationHandled stops it
            // from running twice in one activity instance.
            handleNotificationIntent(null);
        }
        String type = intent.getStringExtra("ru.pelvaFen.EXTRA_TOKEN_TYPE");
        if (!TextUtils.isEmpty(type)) {
            // An intent carrying a token type opens the login screen.
            onLogin(null);
        }
    }

    @Override
    public final boolean onOptionsItemSelected(MenuItem item) {
        // Home opens the drawer. The colour-search item shows the picker dialog. The overflow and
        // notification items show the popup when it is enabled. The new-app item opens the popup
        // or the new app's store page. The developer item opens the developer link. Every item
        // returns true, whether handled here or not.
        if (item.getItemId() == android.R.id.home) {
            drawerLayout.openDrawer(GravityCompat.START);
            return true;
        }

        if (item.getItemId() == R.id.action_search_by_color) {
            new ColorPickerDialog().show(getSupportFragmentManager(), "dialog_color_picker");
            return true;
        }

        if (item.getItemId() == R.id.action_overflow || item.getItemId() == R.id.action_notification) {
            if (Settings.isOverflowMenuEnabled()) {
                showOverflowMenu();
                return true;
            }
            // Without the overflow popup, these items open the app's own store page for an update.
            UrlIntents.openMarket(this, Settings.getAppId(), false);

            // "version_update" records whether an update existed at click time.
            // "version_click_update" hides the notification item in onPrepareOptionsMenu until
            // onMessageEvent finds no update and clears it. invalidateOptionsMenu then rebuilds
            // the menu with that state.
            new PreferenceStore(this).putBoolean("version_update", hasUpdateAvailable);

            new PreferenceStore(this).putBoolean("version_click_update", true);

            invalidateOptionsMenu();
            return true;
        }

        if (item.getItemId() == R.id.action_new_app) {
            // The popup is used instead only when a new app exists, no update is pending and the
            // overflow menu is enabled. Otherwise the new app's store page opens directly.
            if (Settings.hasNewApp() && !hasUpdateAvailable && Settings.isOverflowMenuEnabled()) {
                showOverflowMenu();
                return true;
            }
            openNewAppLink();
            return true;
        }

        if (item.getItemId() == R.id.action_link_dev) {
            openDeveloperLink();
        }
        return true;
    }

    @Override
    public final void onPause() {
        // Undoes onResume. EventBus delivery and shake detection stop, the controller's ad view
        // pauses and the banner refresh timer is cancelled. updateBannerState in onResume creates
        // the timer again when the BannerAdView path is in use.
        EventBus.getDefault().unregister(this);
        sensorManager.unregisterListener(sensorListener);

        AdView adView = adsBannerHelper.adView;
        if (adView != null) {
            // Errors from the ad SDK while pausing are swallowed, so the activity still pauses.
            try {
                adView.pause();
            } catch (Throwable ignored) {
            }
        }

        if (bannerTimer != null) {
            bannerTimer.cancel();
            bannerTimer.purge();
            bannerTimer = null;
        }

        super.onPause();
    }

    @Override
    public final boolean onPrepareOptionsMenu(Menu menu) {
        // Chooses which of the notification, new-app, overflow and developer items are visible.
        // The choice depends on whether the overflow menu is enabled, whether an unclicked update
        // exists, whether a new app exists and whether the developer link is enabled. A final pass
        // hides the developer item whenever the link is disabled.
        MenuItem overflowMenuItem = menu.findItem(R.id.action_overflow);
        MenuItem notificationMenuItem = menu.findItem(R.id.action_notification);

        MenuItem newAppMenuItem = menu.findItem(R.id.action_new_app);

        MenuItem developerMenuItem = menu.findItem(R.id.action_link_dev);

        MenuItem searchTextMenuItem = menu.findItem(R.id.action_search_by_text);
        MenuItem searchColorMenuItem = menu.findItem(R.id.action_search_by_color);

        // A missing text-search item is tolerated through the catch. The colour-search item is
        // used without a null check.
        try {
            searchTextMenuItem.setVisible(getResources().getBoolean(R.bool.is_show_text_search));
        } catch (NullPointerException ignored) {
        }
        searchColorMenuItem.setVisible(getResources().getBoolean(R.bool.is_show_color_search));

        // With the overflow menu enabled, exactly one item shows. An unclicked update shows the
        // notification item. Otherwise the new-app item shows when there is a new app, and the
        // overflow item when there is not.
        if (Settings.isOverflowMenuEnabled()) {
            if (hasUpdateAvailable && !new PreferenceStore(this).getBoolean("version_click_update", false)) {
                if (newAppMenuItem != null) newAppMenuItem.setVisible(false);
                if (notificationMenuItem != null) notificationMenuItem.setVisible(true);
                if (overflowMenuItem != null) overflowMenuItem.setVisible(false);
                if (developerMenuItem != null) developerMenuItem.setVisible(false);

            } else {

                if (Settings.hasNewApp()) {
                    if (newAppMenuItem != null) newAppMenuItem.setVisible(true);
                    if (notificationMenuItem != null) notificationMenuItem.setVisible(false);
                    if (overflowMenuItem != null) overflowMenuItem.setVisible(false);
                    if (developerMenuItem != null) developerMenuItem.setVisible(false);

                } else {
                    if (newAppMenuItem != null) newAppMenuItem.setVisible(false);
                    if (notificationMenuItem != null) notificationMenuItem.setVisible(false);
                    if (overflowMenuItem != null) overflowMenuItem.setVisible(true);
                    if (developerMenuItem != null) developerMenuItem.setVisible(false);
                }
            }

        } else {
            // With the overflow menu disabled, an unclicked update shows the notification item.
            // When the developer link is enabled, it is joined by the new-app item if a new app
            // exists, or by the developer item if not. Example: an update is pending, the link is
            // enabled and there is no new app, so the notification and developer items show.
            if (hasUpdateAvailable && !new PreferenceStore(this).getBoolean("version_click_update", false)) {
                if (newAppMenuItem != null) newAppMenuItem.setVisible(false);
                if (notificationMenuItem != null) notificationMenuItem.setVisible(true);
                if (overflowMenuItem != null) overflowMenuItem.setVisible(false);

                if (Settings.isDeveloperLinkEnabled()) {
                    if (Settings.hasNewApp()) {
                        if (newAppMenuItem != null) newAppMenuItem.setVisible(true);
                        if (developerMenuItem != null) developerMenuItem.setVisible(false);
                    } else {
                        if (newAppMenuItem != null) newAppMenuItem.setVisible(false);
                        if (developerMenuItem != null) developerMenuItem.setVisible(true);
                    }
                } else {
                    if (developerMenuItem != null) developerMenuItem.setVisible(false);
                }

            } else {
                // No pending update: a new app shows only the new-app item. Without one, the
                // developer item follows the link setting.
                if (Settings.hasNewApp()) {
                    if (Settings.isDeveloperLinkEnabled()) {
                        if (notificationMenuItem != null)
                            notificationMenuItem.setVisible(false);
                        if (overflowMenuItem != null)
                            overflowMenuItem.setVisible(Settings.isOverflowMenuEnabled());
                        if (developerMenuItem != null) developerMenuItem.setVisible(false);
                        if (newAppMenuItem != null) newAppMenuItem.setVisible(true);
                    } else {
                        if (notificationMenuItem != null)
                            notificationMenuItem.setVisible(false);
                        if (overflowMenuItem != null)
                            overflowMenuItem.setVisible(false);
                        if (developerMenuItem != null) developerMenuItem.setVisible(false);
                        if (newAppMenuItem != null) newAppMenuItem.setVisible(true);
                    }
                } else {
                    if (newAppMenuItem != null) newAppMenuItem.setVisible(false);
                    if (notificationMenuItem != null) notificationMenuItem.setVisible(false);
                    if (overflowMenuItem != null) overflowMenuItem.setVisible(Settings.isOverflowMenuEnabled());
                    if (developerMenuItem != null) developerMenuItem.setVisible(Settings.isDeveloperLinkEnabled());
                }
            }
        }

        // This pass wins over every branch above, so the developer item never shows while its link
        // is disabled.
        if (!Settings.isDeveloperLinkEnabled()) {
            if (developerMenuItem != null) developerMenuItem.setVisible(false);
        }

        return super.onPrepareOptionsMenu(menu);
    }

    public void onRegister(View view) {
        // Sets the register title that onBackPressed later compares against, then shows
        // RegisterFragment with an empty tag.
        tabLayout.setVisibility(View.GONE);
        titleView.setText(getString(R.string.btn_register));
        showFragment(new RegisterFragment(), "");

    }

    @Override
    public final void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Only request code 1 with the first permission granted refreshes the downloaded-images
        // cache. Failures of the refresh are logged and ignored.
        if (requestCode == 1 && grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
            try {

                DownloadedCache.refresh(this);
            } catch (Throwable e) {
                ExceptionLogger.log(e, e);
            }
        }
    }

    @Override
    public final void onResume() {
        super.onResume();
        sensorManager.registerListener(sensorListener, sensorManager.getDefaultSensor(Sensor.TYPE_ACCELEROMETER), SensorManager.SENSOR_DELAY_NORMAL);
        // The registration check avoids registering twice: EventBus throws when an already
        // registered subscriber registers again, and onPause unregisters only once.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
        shakeEnabled = new PreferenceStore(this).getBoolean("shake", true);
        AdView adView = adsBannerHelper.adView;
        if (adView != null) {
            try {
                adView.resume();
            } catch (Throwable ignored) {
            }
        }

        // A resume always allows a new banner load, and this also recreates the refresh timer that
        // onPause cancelled.
        adsLoading = false;
        updateBannerState();
    }

    @Override
    public final void onSaveInstanceState(Bundle outState) {
        // Saves what onCreate needs to rebuild the same content: the title, both type fields, the
        // search colour, currentSection as a Serializable, the filter panel state, the search text
        // and four spinner positions. searchSettingsLayout and the spinners must already be set,
        // as they are after onCreate.
        super.onSaveInstanceState(outState);
        outState.putString("state_title", titleView.getText().toString());
        outState.putInt("state_section_type", sectionType);
        outState.putString("state_search_type", searchType);
        outState.putInt("state_color", searchColor);
        outState.putSerializable("state_section", currentSection);

        outState.putBoolean("is_search_panel_open", searchSettingsLayout.getVisibility() == View.VISIBLE);
        if (searchView != null) {
            outState.putString("state_search_query", searchView.getQuery().toString());
        }

        outState.putInt("search_lang_spinner_pos", langSpinner.getSelectedItemPosition());
        outState.putInt("min_height_spinner_pos", minHeightSpinner.getSelectedItemPosition());
        outState.putInt("min_rate_spinner_pos", minRateSpinner.getSelectedItemPosition());
        outState.putInt("sort_result_spinner_pos", sortSpinner.getSelectedItemPosition());
    }

    public void selectMenuItem(View view) {

        // Dispatches taps on overflow popup items by view id, then dismisses the popup. The two
        // best-image switches return early and leave the popup open.
        if (view.getId() == R.id.action_settings) {
            // Request code 0 is what onActivityResult checks for theme, language and ad-setting
            // changes from this screen.
            startActivityForResult(new Intent(this, SettingsActivity.class), 0);

        } else if (view.getId() == R.id.action_website) {
            UrlIntents.openUrl(this, getString(R.string.web_site_url) + FonApplication.language + "/");

        } else if (view.getId() == R.id.action_auto_wallpaper) {
            startActivity(new Intent(this, SettingsAutoWallpaperActivity.class));

        } else if (view.getId() == R.id.action_feedback) {
            startActivity(new Intent(this, FeedbackActivity.class));

        } else if (view.getId() == R.id.switchRemoveAds) {
            launchRemoveAds();

        } else if (view.getId() == R.id.action_developer_link) {
            openDeveloperLink();

        } else if (view.getId() == R.id.action_rate_app) {
            showLikeDialog();

        } else if (view.getId() == R.id.action_exit) {
            finishAndRemoveTask();

        } else if (view.getId() == R.id.action_update) {
            UrlIntents.openMarket(this, Settings.getAppId(), false);

            new PreferenceStore(this).putBoolean("version_update", hasUpdateAvailable);

            new PreferenceStore(this).putBoolean("version_click_update", true);

            invalidateOptionsMenu();

        } else if (view.getId() == R.id.switchBestImageDay) {
            // The switch is flipped here, and push work is scheduled only when it turns on.
            // Example: an unchecked switch (bestDay false) becomes checked, push work is scheduled
            // and "best" is stored as subscribed. A checked switch is unchecked without
            // scheduling, and "best" is stored as not subscribed.
            boolean bestDay = bestDaySwitch.isChecked();
            boolean newDay = !bestDay;
            bestDaySwitch.setChecked(newDay);
            if (!bestDay) {
                AppHelper.schedulePushWork(this, this, true);
            }
            AppHelper.setSubscribed(this, "best", newDay);
            AppHelper.updateSchedule(this, "best");

            return;

        } else if (view.getId() == R.id.switchBestImageWeek) {
            boolean bestWeek = bestWeekSwitch.isChecked();
            boolean newWeek = !bestWeek;
            bestWeekSwitch.setChecked(newWeek);
            if (!bestWeek) {
                AppHelper.schedulePushWork(this, this, true);
            }
            AppHelper.setSubscribed(this, "bestWeek", newWeek);
            AppHelper.updateSchedule(this, "bestWeek");

            return;

        } else if (view.getId() == R.id.new_app_link) {
            openNewAppLink();

        } else if (view.getId() == R.id.action_pro) {
            UrlIntents.openMarket(this, Settings.getProAppId(), false);
        }

        if (overflowPopup != null) {
            overflowPopup.dismiss();
        }
    }

    public final void handleNotificationIntent(Bundle savedInstanceState) {
        // Runs only on a fresh start (null saved state) and at most once per activity instance.
        // Only a non-empty "Notification" extra starts a request.
        if (savedInstanceState != null) return;

        Intent intent = getIntent();
        String notificationClass = intent != null ? intent.getStringExtra("Notification") : null;
        boolean hasNotification = !TextUtils.isEmpty(notificationClass);
        if (hasNotification && notificationHandled.compareAndSet(false, true)) {
            try {
                // The extra is removed from the stored intent, so later reads of this intent see
                // no notification.
                intent.removeExtra("Notification");
                setIntent(intent);
            } catch (Throwable ignored) {
            }

            try {
                // Retrofit needs a base URL that ends in '/', so one is appended when it is
                // missing.
                String baseUrl = AppConfig.baseUrl.endsWith("/") ? AppConfig.baseUrl : AppConfig.baseUrl.concat("/");
                OkHttpClient httpClient = RetrofitFactory.httpClient;
                ApiDefinitions.BestImageApi service = RetrofitFactory.create(ApiDefinitions.BestImageApi.class, baseUrl,
                        httpClient.newBuilder().build());

                // "bestWeek" and "bestMonth" select their own endpoints. Any other value,
                // including unknown ones, requests the best image of the day.
                Call<ImageResponse> call = switch (notificationClass) {
                    case "bestWeek" -> service.getBestWeek(Settings.getAppId());
                    case "bestMonth" -> service.getBestMonth(Settings.getAppId());
                    default -> service.getBestDay(Settings.getAppId());
                };
                // The call is kept so onDestroy can cancel it. ModeHolder receives the result
                // together with the notification class.
                currentCall = call;
                call.enqueue(new ModeHolder(9, this, notificationClass, false));
            } catch (Throwable t) {
                FirebaseCrashlytics.getInstance().recordException(t);
            }
        }
    }

    public void onForgotPassword(View view) {
        // Sets the forgot-password title that onBackPressed matches to return to login.
        tabLayout.setVisibility(View.GONE);
        titleView.setText(getString(R.string.fargot_pass));
        showFragment(new ForgotPasswordFragment(), "");
    }

    /**
     * Closes the drawer and clears the content before showing the login screen. The tabs are
     * hidden in both orientations, and the toolbar too in landscape. The title set here does not
     * match the strings onBackPressed checks for the account screens, so Back from login goes to
     * the new section.
     */
    public void onLogin(View view) {
        closeDrawer();
        resetContent();
        int orientation = getResources().getConfiguration().orientation;
        if (orientation == Configuration.ORIENTATION_PORTRAIT) {
            tabLayout.setVisibility(View.GONE);
        } else {
            tabLayout.setVisibility(View.GONE);
            toolbar.setVisibility(View.GONE);
        }

        titleView.setText(getString(R.string.btn_login));
        showFragment(new LoginFragment(), "fragment_login");
    }

    public void onLogout(View view) {
        // Clears the stored "user", "auch" and "email". Then it starts a like sync with the
        // logged-out user's id, drops the in-memory user info, refreshes the menu's login state
        // and returns to the new section. The id is read before userInfo is set to null, which is
        // why the sync comes first.
        PreferenceStore appPrefs = new PreferenceStore(this);
        appPrefs.put("user", "", String.class);
        appPrefs.put("auch", "", String.class);
        appPrefs.put("email", "", String.class);

        if (FonApplication.instance != null && FonApplication.instance.userInfo != null) {
            String userId = FonApplication.instance.userInfo.userId;
            (new LikeSyncTask(userId, 2)).execute();
        }

        if (FonApplication.instance != null) {
            FonApplication.instance.userInfo = null;
        }
        Executors.newSingleThreadExecutor().execute(new BackgroundRunnable(4));

        // The menu fragment is updated only when the left pane holds a MenuFragment.
        Fragment leftPane = getSupportFragmentManager().findFragmentById(R.id.left_pane);
        if (leftPane instanceof MenuFragment) {
            ((MenuFragment) leftPane).updateLoginState();
        }

        try {
            CustomToast.makeText(FonApplication.instance.getApplicationContext(), getString(R.string.toast_logout), Toast.LENGTH_SHORT).show();
        } catch (NullPointerException e) {
            e.printStackTrace();
        }

        showNewSection();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(UpdateEvent event) {
        // Compares the stored "current_version" with the installed versionCode. Example: stored 42
        // and installed 40 sets hasUpdateAvailable. Stored 40 and installed 40 clears it and
        // resets the click flag, so a later update shows the notification item again. A stored -1
        // or 0 changes nothing. onCreate and clearSearch call this directly, and EventBus delivers
        // it on the main thread.
        int currentVersion = new PreferenceStore(this).getInt("current_version", -1);
        if (currentVersion > 0) {
            try {
                if (currentVersion > getPackageManager().getPackageInfo(getPackageName(), 0).versionCode) {
                    hasUpdateAvailable = true;
                } else {
                    hasUpdateAvailable = false;
                    new PreferenceStore(this).putBoolean("version_click_update", false);
                }
                new PreferenceStore(this).putBoolean("version_update", hasUpdateAvailable);
                invalidateOptionsMenu();
            } catch (PackageManager.NameNotFoundException e) {
                e.printStackTrace();
            }
        }
    }

    @Override
    public final void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Results from any started activity are handled in stages: a search request (text, colour
        // or similar), then a request to show a named section, then the static settings-changed
        // flag, and finally request-code-0 results from the settings screen.
        super.onActivityResult(requestCode, resultCode, data);

        if (data != null) {
            boolean isDoSearch = data.getBooleanExtra("isDoSearch", false);
            if (isDoSearch) {
                String type = data.getStringExtra("type");
                if (type.equalsIgnoreCase("text")) {
                    String query = data.getStringExtra("query");

                    if (!TextUtils.isEmpty(query)) {
                        // Expand search and fill it.
                        if (searchView != null) {
                            final EditText text = searchView.findViewById(R.id.search_src_text);
                            text.setText(query);

                            // The keyboard is kept hidden and focus is moved away from the search
                            // field, through the app bar and the root or drawer layout and ending
                            // at dummyEditText. Filling the field therefore does not leave it
                            // focused with the keyboard up.
                            getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
                            text.clearFocus();
                            appBarLayout.setFocusable(true);
                            appBarLayout.requestFocus();
                            if (drawerEnabled) {
                                View focusRoot = findViewById(R.id.drawer_layout);
                                focusRoot.requestFocus();
                            } else {
                                View focusRoot = findViewById(R.id.root);
                                focusRoot.requestFocus();
                            }
                            dummyEditText.requestFocus();

                            InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
                            imm.hideSoftInputFromWindow(text.getWindowToken(), 0);

                            searchView.invalidate();
                            // The query is not empty here, so restoreSearchQuery submits it and
                            // the search runs through onQueryTextSubmit.
                            restoreSearchQuery(query);
                        }
                    }
                } else if (type.equalsIgnoreCase("color")) {
                    int color = data.getIntExtra("color", Color.WHITE);
                    applySearchColor(color);

                } else if (type.equalsIgnoreCase("similar")) {
                    // A similar search uses mode "sch" with "simID-" plus the id as its query on a
                    // single page. Back therefore treats it like a text search and returns to
                    // currentSection.
                    String similarId = data.getStringExtra("id");
                    titleView.setVisibility(View.VISIBLE);
                    titleView.setText(getString(R.string.similar_title));
                    sSearchTitle = getString(R.string.similar_title);
                    searchType = "sch";
                    if (iconColorView != null) {
                        iconColorView.setVisibility(View.GONE);
                        searchColor = 0;
                    }
                    tabLayout.setVisibility(View.GONE);

                    PreviewCache.items.clear();

                    clearSearch();

                    resetContent();

                    String sort = getSortValue();
                    String rate = getMinRateValue();
                    String width = getMinHeightValue();

                    // As in every show method, the filter values are read from the spinners at
                    // this moment, and the adapter receives them in width, sort, rate order.
                    SectionPagerAdapter adapter = new SectionPagerAdapter(this, getSupportFragmentManager(), new String[]{""}, 0, "sch", "simID-" + similarId, "", "", 0, width, sort, rate);
                    setPagerAdapter(adapter);

                    try {
                        CustomToast.makeText(FonApplication.instance.getApplicationContext(), getString(R.string.similar_toast), Toast.LENGTH_SHORT).show();
                    } catch (NullPointerException e) {
                        e.printStackTrace();
                    }

                    adsLoading = false;
                    updateBannerState();
                }
            }

            // Builds a temporary Section from "section" and "nrzr" and selects it. A missing or
            // non-numeric "nrzr" is logged, and the section is opened without setting it.
            boolean isShowSection = data.getBooleanExtra("isShowSection", false);
            if (isShowSection) {
                String sectionName = data.getStringExtra("section");
                if (!TextUtils.isEmpty(sectionName)) {
                    Section tempSection = new Section();
                    tempSection.setRzr(sectionName);

                    try {
                        int index = Integer.parseInt(Objects.requireNonNull(data.getStringExtra("nrzr")));
                        tempSection.setNrzr(index);
                    } catch (Throwable t) {
                        ExceptionLogger.log(t, t);
                    }

                    onSectionSelected(tempSection);
                }
            }
        }

        // SettingsActivity.wasChanged is a static flag that is read and cleared here whatever the
        // request code. Settings and reload events are posted, and the menu reloads its sections.
        if (SettingsActivity.wasChanged) {
            SettingsActivity.wasChanged = false;

            EventBus.getDefault().post(new SettingsChangedEvent());
            EventBus.getDefault().post(new ReloadEvent());


            Fragment leftPane = getSupportFragmentManager().findFragmentById(R.id.left_pane);
            if (leftPane instanceof MenuFragment) {
                ((MenuFragment) leftPane).reloadSections();
            }
        }


        // For request code 0, a theme change starts a fresh MainActivity with NEW_TASK and
        // CLEAR_TOP, a language change starts one with the launcher category, and otherwise an
        // ad-settings change refreshes the banner. This instance finishes after starting a new
        // one.
        if (requestCode == 0) {
            if (resultCode == RESULT_OK) {
                if (data != null) {
                    boolean themeChanged = data.getBooleanExtra("extra_change_theme", false);
                    if (themeChanged) {
                        Intent main1Intent = new Intent(this, MainActivity.class);
                        main1Intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
                        startActivity(main1Intent);
                        super.finish();
                    } else if (data.getBooleanExtra("extra_change_lang", false)) {
                        Intent main2Intent = new Intent(this, MainActivity.class);
                        main2Intent.addCategory(Intent.CATEGORY_LAUNCHER);
                        startActivity(main2Intent);
                        super.finish();
                    } else {
                        boolean adsSettings = data.getBooleanExtra("extra_ads_settings", false);
                        if (adsSettings) {
                            refreshAdsState();
                        }
                    }
                }
            } else if (resultCode == 1111) {
                // Result code 1111 refreshes the menu fragment's counters, favourites and
                // sections, then ends the whole task.
                Fragment leftPane = getSupportFragmentManager().findFragmentById(R.id.left_pane);
                if (leftPane instanceof MenuFragment) {
                    Executors.newSingleThreadExecutor().execute(new BackgroundRunnable(4));
                    ((MenuFragment) leftPane).refreshCountItem();
                    ((MenuFragment) leftPane).refreshFavoriteItem();
                    ((MenuFragment) leftPane).reloadSections();
                }
                finishAndRemoveTask();
            }
        }
    }

    /**
     * Clicks the SearchView's close button, found by the appcompat id search_close_btn, through
     * callOnClick and then performClick. It then reruns the update check, which rebuilds the menu
     * when a stored version exists. Nothing happens before the search view exists.
     */
    public final void clearSearch() {
        if (searchView != null) {

            View closeButton = searchView.findViewById(R.id.search_close_btn);
            closeButton.callOnClick();
            closeButton = searchView.findViewById(R.id.search_close_btn);
            closeButton.performClick();
            onMessageEvent(new UpdateEvent());
        }
    }

    /**
     * Position 0 gives "0". Any other position gives the selected item's text. setupHeightSpinner
     * supplies two entries, so position 1 returns the all_sizes string.
     */
    public final String getMinHeightValue() {
        String minHeightStr = "0";
        if (minHeightSpinner.getSelectedItemPosition() == 0) {
            minHeightStr = "0";
        } else {
            minHeightStr = minHeightSpinner.getSelectedItem().toString();
        }
        return minHeightStr;
    }

    /**
     * Position 0 gives "0". Other positions give the text of the selected entry from
     * search_rate_array.
     */
    public final String getMinRateValue() {
        String minRateStr = "0";
        if (minRateSpinner.getSelectedItemPosition() == 0) {
            minRateStr = "0";
        } else {
            minRateStr = minRateSpinner.getSelectedItem().toString();
        }
        return minRateStr;
    }

    /**
     * The position number itself is sent, not the item's text. Example: position 0 gives "0" and
     * position 2 gives "2".
     */
    public final String getSortValue() {
        String sortStr = "0";
        if (sortSpinner.getSelectedItemPosition() == 0) {
            sortStr = "0";
        } else {
            sortStr = String.valueOf(sortSpinner.getSelectedItemPosition());
        }

        return sortStr;
    }

    public final void applySearchColor(int color) {
        // searchColor is set first because showColorResults paints the swatch from this field.
        searchColor = color;
        int red = Color.red(color);
        int green = Color.green(color);
        int blue = Color.blue(color);
        // The colour is sent as decimal "r.g.b" with no alpha, in Western digits whatever the
        // device's language. For example, 0xFF3366CC becomes "51.102.204".
        String colorString = String.format(Locale.US, "%d.%d.%d", red, green, blue);
        showColorResults(colorString);
        iconColorView = findViewById(R.id.icon_color);
        if (iconColorView != null) {
            iconColorView.setVisibility(View.VISIBLE);
            iconColorView.setBackgroundColor(color);
        }
        BackgroundTask backgroundTask = new BackgroundTask(0, this);
        // The colour is also handed to BackgroundTask after the results and the swatch are set up.
        backgroundTask.execute(new Integer[]{color});
    }

    public final void launchRemoveAds() {
        // billingManager is inherited. Without it nothing happens, and an IllegalStateException
        // from the purchase flow is printed and dropped.
        if (billingManager != null) {
            try {

                billingManager.launchPurchase(this, new CloseListener(this));
            } catch (IllegalStateException e) {
                e.printStackTrace();
            }
        }
    }

    public final void updateToolbarVisibility() {
        // The tabs are shown first and hidden again for single-page content: sectionType 1, 2 or
        // 4, or searchType "color" or "sch". Every matched case makes the toolbar visible. In
        // portrait, "new", "rzr" and unknown values keep the tabs from the first line and leave
        // the toolbar as it is. In landscape, "new" and "rzr" set both tabs and toolbar to
        // visible.
        tabLayout.setVisibility(View.VISIBLE);
        int orientation = getResources().getConfiguration().orientation;
        if (orientation == Configuration.ORIENTATION_LANDSCAPE) {
            if (sectionType == 1 || sectionType == 2 || sectionType == 4) {
                tabLayout.setVisibility(View.GONE);
                toolbar.setVisibility(View.VISIBLE);
            } else {
                if (searchType == null) {
                    tabLayout.setVisibility(View.VISIBLE);
                    toolbar.setVisibility(View.VISIBLE);
                } else if (searchType.equalsIgnoreCase("color")) {
                    tabLayout.setVisibility(View.GONE);
                    toolbar.setVisibility(View.VISIBLE);
                } else if (searchType.equalsIgnoreCase("sch")) {
                    tabLayout.setVisibility(View.GONE);
                    toolbar.setVisibility(View.VISIBLE);
                } else if (searchType.equalsIgnoreCase("new")) {
                    tabLayout.setVisibility(View.VISIBLE);
                    toolbar.setVisibility(View.VISIBLE);
                } else if (searchType.equalsIgnoreCase("rzr")) {
                    tabLayout.setVisibility(View.VISIBLE);
                    toolbar.setVisibility(View.VISIBLE);
                }
            }
        } else {
            if (sectionType == 1 || sectionType == 2 || sectionType == 4) {
                tabLayout.setVisibility(View.GONE);
                toolbar.setVisibility(View.VISIBLE);

            } else {

                if (searchType == null) {
                    tabLayout.setVisibility(View.VISIBLE);
                    toolbar.setVisibility(View.VISIBLE);
                } else if (searchType.equalsIgnoreCase("color")) {
                    tabLayout.setVisibility(View.GONE);
                    toolbar.setVisibility(View.VISIBLE);
                } else if (searchType.equalsIgnoreCase("sch")) {
                    tabLayout.setVisibility(View.GONE);
                    toolbar.setVisibility(View.VISIBLE);
                }
            }
        }
    }

    public final void showPremiumSection() {
        // sectionType 4 and searchType "rzr" make a recreation call this method again. The pager
        // gets a single "section_premium" page, with 4 as the adapter's fourth argument.
        titleView.setVisibility(View.VISIBLE);
        tabLayout.setVisibility(View.GONE);
        sectionType = 4;
        searchType = "rzr";
        resetContent();

        String sort = getSortValue();
        String rate = getMinRateValue();
        String width = getMinHeightValue();
        SectionPagerAdapter adapter = new SectionPagerAdapter(this, getSupportFragmentManager(), new String[]{getString(R.string.section_premium)}, 4, "rzr", "", "", "", 0, width, sort, rate);
        setPagerAdapter(adapter);
    }

    public final void showNewWallpapers() {
        // Used when restoring a state whose searchType is empty or "new". It builds the four-tab
        // pager in mode "new". Unlike showSection, it leaves sectionType and the current content
        // as they are.
        boolean isLandscape = getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE;

        if (isLandscape) {
            titleView.setVisibility(View.GONE);
        } else {
            titleView.setVisibility(View.VISIBLE);
        }
        searchType = "new";
        tabLayout.setVisibility(View.VISIBLE);
        clearSearch();
        if (iconColorView != null) {
            iconColorView.setVisibility(View.GONE);
        }

        String sort = getSortValue();
        String rate = getMinRateValue();
        String width = getMinHeightValue();
        SectionPagerAdapter adapter = new SectionPagerAdapter(this, getSupportFragmentManager(), tabTitles, 0, "new", "", "", "", 0, width, sort, rate);
        setPagerAdapter(adapter);

    }

    public final void showSection(Section section) {
        // The title is hidden in landscape and shown in portrait. The tabs are always shown.
        boolean isLandscape = getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE;

        if (isLandscape) {
            titleView.setVisibility(View.GONE);
        } else {
            titleView.setVisibility(View.VISIBLE);
        }
        tabLayout.setVisibility(View.VISIBLE);
        // A category is restored after a rotation by its saved section ("rzr"), the new section as "new".
        searchType = section.getRzr().equals("new") ? "new" : "rzr";

        clearSearch();
        if (iconColorView != null) {
            iconColorView.setVisibility(View.GONE);
        }

        String sort = getSortValue();
        String rate = getMinRateValue();
        String width = getMinHeightValue();

        // Example: a section with rzr "new" gives mode "new" and index 0. A section with rzr "abc"
        // and nrzr 7 gives mode "rzr" with "abc" and 7.
        if (section.getRzr().equals("new")) {
            SectionPagerAdapter adapter = new SectionPagerAdapter(this, getSupportFragmentManager(), tabTitles, 0, "new", "", section.getRzr(), "", 0, width, sort, rate);
            setPagerAdapter(adapter);
        } else {
            SectionPagerAdapter adapter = new SectionPagerAdapter(this, getSupportFragmentManager(), tabTitles, 0, "rzr", "", section.getRzr(), "", section.getNrzr(), width, sort, rate);
            setPagerAdapter(adapter);
        }
    }

    public final void showFavorites(String rzr) {
        // sectionType 1 hides the tabs in updateToolbarVisibility and makes a recreation restore
        // favourites. The single page passes 1 as the adapter's fourth argument, together with the
        // section's rzr.
        titleView.setVisibility(View.VISIBLE);
        tabLayout.setVisibility(View.GONE);
        searchType = "rzr";
        sectionType = 1;

        clearSearch();
        if (iconColorView != null) {
            iconColorView.setVisibility(View.GONE);
        }

        String sort = getSortValue();
        String rate = getMinRateValue();
        String width = getMinHeightValue();
        SectionPagerAdapter adapter = new SectionPagerAdapter(this, getSupportFragmentManager(), new String[]{""}, 1, "rzr", "", rzr, "", 0, width, sort, rate);
        setPagerAdapter(adapter);
    }

    public final void showDownloaded(String rzr) {
        // Like showFavorites, but with sectionType 2 and 2 as the adapter's fourth argument, so a
        // recreation restores the downloaded list.
        titleView.setVisibility(View.VISIBLE);
        tabLayout.setVisibility(View.GONE);
        searchType = "rzr";
        sectionType = 2;

        clearSearch();
        if (iconColorView != null) {
            iconColorView.setVisibility(View.GONE);
        }

        String sort = getSortValue();
        String rate = getMinRateValue();
        String width = getMinHeightValue();

        SectionPagerAdapter adapter = new SectionPagerAdapter(this, getSupportFragmentManager(), new String[]{""}, 2, "rzr", "", rzr, "", 0, width, sort, rate);
        setPagerAdapter(adapter);
    }

    public final void showTextSearch(String query) {
        try {
            // Search type - By text
            titleView.setVisibility(View.VISIBLE);
            tabLayout.setVisibility(View.GONE);
            searchType = "sch";
            // A trailing " %digits%" suffix is removed for the title only, and the full query goes
            // to the adapter. Example: "sunset %3%" shows "sunset" but searches for "sunset %3%".
            sSearchTitle = query.replaceAll(" %[0-9]+%$", "");
            // Tapping the title later runs ActionClickListener with the full, unstripped query.
            titleView.setOnClickListener(new ActionClickListener(this, 4, query));

            clearSearch();
            setTitle(query.replaceAll(" %[0-9]+%$", ""));

            resetContent();

            String sort = getSortValue();
            String rate = getMinRateValue();
            String width = getMinHeightValue();

            SectionPagerAdapter adapter = new SectionPagerAdapter(this, getSupportFragmentManager(), new String[]{""}, 0, "sch", query, "", "", 0, width, sort, rate);
            setPagerAdapter(adapter);
        } catch (VerifyError ve) {
            ve.printStackTrace();
            FirebaseCrashlytics.getInstance().recordException(ve);
        }
    }

    public final void showColorResults(String colorString) {
        titleView.setVisibility(View.VISIBLE);
        searchType = "color";
        tabLayout.setVisibility(View.GONE);
        // icon_color is looked up again on each call and painted from searchColor, not from
        // colorString. Callers therefore set searchColor first.
        iconColorView = findViewById(R.id.icon_color);
        if (iconColorView != null) {
            iconColorView.setVisibility(View.VISIBLE);
            iconColorView.setBackgroundColor(searchColor);
        }
        clearSearch();
        resetContent();

        String sort = getSortValue();
        String rate = getMinRateValue();
        String width = getMinHeightValue();

        // The colour string goes in the adapter's eighth argument, with mode "color" on a single
        // page.
        SectionPagerAdapter adapter = new SectionPagerAdapter(this, getSupportFragmentManager(), new String[]{""}, 0, "color", "", "", colorString, 0, width, sort, rate);
        setPagerAdapter(adapter);
        adsLoading = false;
        updateBannerState();
    }

    public final void setPagerAdapter(SectionPagerAdapter adapter) {
        // Three offscreen pages on each side keep all four tabs loaded. Setting up the tab strip
        // again ties its titles to the new adapter.
        viewPager.setCurrentItem(3);
        viewPager.setAdapter(adapter);
        viewPager.setOffscreenPageLimit(3);

        tabLayout.setupWithViewPager(viewPager);
        // Removing before adding keeps a single registration of the shared listener, however many
        // adapters are set.
        viewPager.removeOnPageChangeListener(pageChangeListener);
        viewPager.addOnPageChangeListener(pageChangeListener);

        // A MainStartupTask of kind 9 is posted after 3 s only when "rate_app" is 0,
        // "count_start_app" exceeds 5 and "count_down" exceeds 20. Example: 6 starts and 21 gives
        // the task; 5 starts does not. The looper-less Handler uses the calling thread's looper,
        // the main thread here.
        if (PreferenceStore.getInt(AppContextHolder.context, "rate_app", 0) == 0
                && PreferenceStore.getInt(AppContextHolder.context, "count_start_app", 0) > 5
                && PreferenceStore.getInt(AppContextHolder.context, "count_down", 0) > 20) {
            Handler handler = new Handler();
            handler.postDelayed(new MainStartupTask(this, 9), 3000L);
        }
    }

    public final void updateBannerState() {
        // Three outcomes. If the controller says no ad may show, everything is released, both
        // layouts are hidden and the bottom room drops to 0. Provider 0 tears down the
        // BannerAdView path, shows the controller's layout, requests a consent update and shows
        // the controller's banner. Any other provider releases the controller's ad and builds a
        // new BannerAdView with a refresh timer.
        if (adsBannerHelper != null) {
            if (!adsBannerHelper.shouldShowAd()) {
                adsLoading = false;
                adsBannerHelper.releaseAd();
                releaseBannerAd();
                if (admobBannerLayout != null) admobBannerLayout.setVisibility(View.GONE);
                if (yandexBannerLayout != null) yandexBannerLayout.setVisibility(View.GONE);

                sBannerHeight = 0;
                invalidateItemDecorations();
            } else if (Settings.getBannerProvider() == 0) {
                releaseBannerAd();
                showAdsLayout();

                ConsentRequestParameters consentParameters = new ConsentRequestParameters.Builder().build();
                consentInformation = UserMessagingPlatform.getConsentInformation(this);
                CloseListener successListener = new CloseListener(this);
                ConsentFailureLogger failureListener = new ConsentFailureLogger(14);

                // The consent update runs asynchronously. canRequestAds below reads the consent
                // status known at this moment, not the result of the request just sent.
                consentInformation.requestConsentInfoUpdate(this, consentParameters, successListener, failureListener);

                // Only proceed if loading ads is allowed
                if (consentInformation.canRequestAds() && !adsLoading) {
                    // The flag is set before the banner is requested, so a second call does not
                    // start another load until a caller clears it.
                    adsLoading = true;
                    FonApplication.initAdMob(getApplicationContext());
                    adsBannerHelper.adStateListener = new AdsCallback(this);
                    adsBannerHelper.showBanner();
                }
            } else {
                adsLoading = false;
                adsBannerHelper.releaseAd();
                if (adsLayout != null) adsLayout.setVisibility(View.VISIBLE);
                if (admobBannerLayout != null) admobBannerLayout.setVisibility(View.GONE);
                if (yandexBannerLayout != null) yandexBannerLayout.setVisibility(View.VISIBLE);

                // Restart the Yandex banner refresh timer
                if (bannerTimer != null) {
                    bannerTimer.cancel();
                    bannerTimer.purge();
                    bannerTimer = null;
                }

                if (bannerTimer == null) {
                    try {
                        // If the SDK fails to initialise, the error is recorded and no banner view
                        // or timer is created.
                        FonApplication.initYandexAds(getApplicationContext());
                    } catch (RuntimeException ex) {
                        FirebaseCrashlytics.getInstance().recordException(ex);
                        return;
                    }

                    try {
                        DisplayMetrics displayMetrics = getResources().getDisplayMetrics();
                        float adWidth = (float) displayMetrics.widthPixels;
                        float density = displayMetrics.density;
                        // Pixels are converted to dp for the ad size. Example: 1080 px at density
                        // 2.625 gives 411 dp.
                        int adDensityWidth = (int) (adWidth / density);

                        // FonApplication.isTablet holds the tablet flag set in onCreate.
                        // Tablets get an inline banner 8% as tall as it is wide: 411 dp wide gives
                        // round(32.88) = 33 dp. Other devices get a sticky banner at the full
                        // width.
                        BannerAdSize adSize = FonApplication.isTablet
                                ? BannerAdSize.inlineSize(this, adDensityWidth, Math.round(((float) adDensityWidth) * 0.08F))
                                : BannerAdSize.stickySize(this, adDensityWidth);

                        // The ad unit id comes from FonApplication.bannerCodeList when it is set.
                        // Otherwise it comes from the stored "banner_code_list", and when that is
                        // missing too, from the controller's default code.
                        String admobIds = FonApplication.bannerCodeList;
                        if (admobIds == null) {
                            admobIds = new PreferenceStore(this).getString("banner_code_list", BannerAdController.getDefaultBannerCode(this, 1));
                        }

                        // Any previous BannerAdView is detached from its listener and destroyed
                        // before a new one is created. Errors from the SDK are ignored.
                        if (bannerAdView != null) {
                            try {
                                bannerAdView.setBannerAdEventListener(null);
                                bannerAdView.destroy();
                            } catch (Throwable ignored) {
                            }
                            bannerAdView = null;
                        }

                        if (yandexBannerLayout == null) {
                            yandexBannerLayout = findViewById(R.id.yandex_banner);
                        }
                        yandexBannerLayout.removeAllViews();
                        bannerAdView = new BannerAdView(this);
                        bannerAdView.setAdUnitId(admobIds);
                        bannerAdView.setAdSize(adSize);
                        yandexBannerLayout.addView(bannerAdView);
                        yandexBannerLayout.setVisibility(View.VISIBLE);

                        if (adRequest == null) {
                            adRequest = new AdRequest.Builder().build();
                        }

                        // The task first runs at once (delay 0) and then every 20 000 ms, on the
                        // Timer's own thread rather than the main thread.
                        bannerTimer = new Timer();
                        BannerRefreshTask refreshTask = new BannerRefreshTask(this);
                        bannerTimer.schedule(refreshTask, 0L, 20000L);

                    } catch (Throwable e) {
                        FirebaseCrashlytics.getInstance().recordException(e);
                    }
                }
            }
        }
    }

    public final void refreshAdsState() {
        // Asks the controller for its banner again and rebuilds the menu. It does nothing when no
        // controller exists.
        if (adsBannerHelper != null) {
            adsBannerHelper.showBanner();
            invalidateOptionsMenu();
        }
    }

    public final void invalidateItemDecorations() {
        // Only ImageGridFragment instances whose recyclerView exists are touched. Invalidating the
        // decorations makes the RecyclerView recompute item offsets, so the grids take up the
        // current sBannerHeight.
        for (Fragment fragment : getSupportFragmentManager().getFragments()) {
            if (fragment instanceof ImageGridFragment) {
                RecyclerView recyclerView = ((ImageGridFragment) fragment).recyclerView;
                if (recyclerView != null) {
                    recyclerView.invalidateItemDecorations();
                }
            }
        }
    }

    public final void showOverflowMenu() {
        // The layout is inflated on every call. The popup window is shown only when the overflow
        // menu is enabled, but the views inside are configured either way.
        ViewGroup menuLayout = (ViewGroup) LayoutInflater.from(this).inflate(R.layout.popup_example, null, false);
        if (Settings.isOverflowMenuEnabled()) {
            PopupWindow popupWindow = new PopupWindow(menuLayout, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, true);
            int resourceId = R.style.AnimationOverflow;
            // The listed right-to-left languages get a mirrored animation style.
            if (FonApplication.language.equals("ar") || FonApplication.language.equals("fa") || FonApplication.language.equals("iw") || FonApplication.language.equals("ur") || FonApplication.language.equals("he") || FonApplication.language.equals("fa-AF") || FonApplication.language.equals("ps")) {
                resourceId = R.style.AnimationOverflowRTL;
            }
            popupWindow.setAnimationStyle(resourceId);
            popupWindow.setBackgroundDrawable(new ColorDrawable());
            popupWindow.setOutsideTouchable(true);
            View anchorView = findViewById(R.id.toolbar);
            // Dp are converted to px with rounding. Example: density 3 gives 36.5, which is
            // truncated to 36.
            int margin = (int) ((12.0F * getResources().getDisplayMetrics().density) + 0.5F);
            int[] location = new int[2];
            anchorView.getLocationOnScreen(location);
            int offsetY = location[1] + anchorView.getHeight();
            // END is resolved against the toolbar's layout direction, so in a right-to-left layout
            // the popup opens at the left edge.
            int gravity = Gravity.getAbsoluteGravity(Gravity.END, anchorView.getLayoutDirection());
            popupWindow.showAtLocation(anchorView, gravity | Gravity.TOP, margin, offsetY);
            overflowPopup = popupWindow;
        }

        LinearLayout autoChangeItem = menuLayout.findViewById(R.id.action_auto_wallpaper);
        if (!getResources().getBoolean(R.bool.is_show_autochange)) {
            autoChangeItem.setVisibility(View.GONE);
        }

        menuContainer = menuLayout.findViewById(R.id.menu_container);
        for (int i = 0; i < menuContainer.getChildCount(); i++) {
            View menuItem = menuContainer.getChildAt(i);
            menuItem.setOnClickListener(menuClickListener);
        }

        newAppLinkLayout = menuContainer.findViewById(R.id.new_app_link);
        boolean hasNewApp = Settings.hasNewApp();
        if (hasNewApp) {
            newAppLinkLayout.setVisibility(View.VISIBLE);
        } else {
            newAppLinkLayout.setVisibility(View.GONE);
        }

        View proItem = menuContainer.findViewById(R.id.action_pro);
        PreferenceStore appPrefs = new PreferenceStore(this);
        // The pro item shows only when the app is not the pro version, "noads" is not 1 and the
        // pro link is enabled.
        if (FonApplication.proFlag != 1 && appPrefs.getInt("noads", 0) != 1 && Settings.isProLinkEnabled()) {
            proItem.setVisibility(View.VISIBLE);
        } else {
            proItem.setVisibility(View.GONE);
        }
        if (menuContainer == null) return;

        removeAdsSwitch = menuContainer.findViewById(R.id.switchRemoveAds);
        View websiteItem = menuContainer.findViewById(R.id.action_website);
        View bestDayItem = menuContainer.findViewById(R.id.item_best_image_day);
        View bestWeekItem = menuContainer.findViewById(R.id.item_best_image_week);
        View rateItem = menuContainer.findViewById(R.id.action_rate_app);

        if (!getResources().getBoolean(R.bool.enable_best_day_wallpaper)) {
            bestDayItem.setVisibility(View.GONE);
        }
        if (!getResources().getBoolean(R.bool.enable_best_week_wallpaper)) {
            bestWeekItem.setVisibility(View.GONE);
        }

        // A "rate_app" value of 2 hides the rate item.
        if (PreferenceStore.getInt(AppContextHolder.context, "rate_app", 0) == 2 && AppContextHolder.context != null) {
            rateItem.setVisibility(View.GONE);
        }

        if (websiteItem != null) {
            websiteItem.setVisibility(View.VISIBLE);
        }

        View updateItem = menuContainer.findViewById(R.id.action_update);
        if (hasUpdateAvailable) {
            if (updateItem != null) {
                updateItem.setVisibility(View.VISIBLE);
            }
        } else if (updateItem != null) {
            updateItem.setVisibility(View.GONE);
        }

        bestDaySwitch = menuContainer.findViewById(R.id.switchBestImageDay);
        bestWeekSwitch = menuContainer.findViewById(R.id.switchBestImageWeek);
        removeAdsView = menuContainer.findViewById(R.id.action_remove_ads);
        LinearLayout linkDevItem = menuContainer.findViewById(R.id.action_developer_link);

        if (!Settings.isDeveloperLinkEnabled()) {
            linkDevItem.setVisibility(View.GONE);
        }

        AppHelper appHelper = new AppHelper(29);
        boolean bestDayEnabled = AppHelper.isWallpaperEnabled(this, "best");
        bestDaySwitch.setChecked(bestDayEnabled);
        boolean bestWeekEnabled = AppHelper.isWallpaperEnabled(this, "bestWeek");
        bestWeekSwitch.setChecked(bestWeekEnabled);
        bestDaySwitch.setOnCheckedChangeListener(new SwitchListener(this, appHelper, 0));
        bestWeekSwitch.setOnCheckedChangeListener(new SwitchListener(this, appHelper, 1));

        // The switch is unchecked only for the non-pro app while adsRequiredState exceeds
        // removeAdsState. Example: 2 against 1 unchecks it, and 1 against 1 checks it.
        if (FonApplication.proFlag == 0 && FonApplication.adsRequiredState > FonApplication.removeAdsState) {
            removeAdsSwitch.setChecked(false);
        } else {
            removeAdsSwitch.setChecked(true);
        }
        removeAdsSwitch.setOnCheckedChangeListener(new SwitchListener(this));

        if (FonApplication.removeAdsState != 0 || FonApplication.subscriptionState != 0) {
            removeAdsView.setVisibility(View.GONE);
        }
        // The remove-ads row shows only when the feature is enabled, the app is not pro and
        // adsRequiredState exceeds removeAdsState. In every other case it is hidden.
        if (!Settings.isRemoveAdsEnabled()) {
            removeAdsView.setVisibility(View.GONE);
        } else {
            if (FonApplication.proFlag == 0 && FonApplication.adsRequiredState > FonApplication.removeAdsState) {
                removeAdsView.setVisibility(View.VISIBLE);
            } else {
                removeAdsView.setVisibility(View.GONE);
            }
        }
    }

    public final void closeDrawer() {
        // Does nothing when the layout has no drawer. Otherwise the drawer layout is looked up by
        // id and every open drawer is closed.
        if (drawerEnabled) {
            DrawerLayout drawerLayout = this.findViewById(R.id.drawer_layout);
            drawerLayout.closeDrawers();
        }
    }

    public final void showAdsLayout() {
        // Shows the controller's banner layout and hides the BannerAdView layout. Each view is
        // changed only if it exists.
        if (adsLayout != null) adsLayout.setVisibility(View.VISIBLE);
        if (yandexBannerLayout != null) yandexBannerLayout.setVisibility(View.GONE);
        if (admobBannerLayout != null) admobBannerLayout.setVisibility(View.VISIBLE);
    }

    public final void releaseBannerAd() {
        // Tears down only the BannerAdView path: the refresh timer, the ad view with its listener,
        // and the layout's children. The controller's banner is left alone. Each step checks for
        // null, so calling this again does nothing more.
        if (bannerTimer != null) {
            bannerTimer.cancel();
            bannerTimer.purge();
            bannerTimer = null;
        }
        if (bannerAdView != null) {
            try {
                bannerAdView.setBannerAdEventListener(null);
                bannerAdView.destroy();
            } catch (Throwable ignored) {
            }
            bannerAdView = null;
        }
        if (yandexBannerLayout != null) {
            yandexBannerLayout.removeAllViews();
            yandexBannerLayout.setVisibility(View.GONE);
        }
    }

    public final void showLikeDialog() {
        try {
            // A BadTokenException, raised when the window can no longer host a dialog, is printed
            // and reported. Any other failure is only printed.
            try {
                LikeDislikeDialog dialogFragment = new LikeDislikeDialog();
                dialogFragment.setArguments(new Bundle());
                dialogFragment.show(getSupportFragmentManager(), "like_dislike_dialog");
            } catch (WindowManager.BadTokenException ex) {
                ex.printStackTrace();
                FirebaseCrashlytics.getInstance().recordException(ex);
            }
        } catch (Throwable throwable) {
            throwable.printStackTrace();
        }
    }

    public final void openDeveloperLink() {
        // Store type "h" and "a" first try their store app's own search page. If no activity
        // handles it, they fall back to the stored "developer_link". Types "n" and "r" open
        // nothing, and every other type opens "developer_link". A stored link equal to the bare
        // store apps path is replaced by a developer page link first.
        PreferenceStore prefsStore = new PreferenceStore(this);
        String devLink = prefsStore.getString("developer_link", "");
        if (devLink.equals("https://play.google.com/store/apps/")) {
            devLink = "https://play.google.com/store/apps/developer?id=Example+Studio";
        }

        Intent intent = new Intent("android.intent.action.VIEW");
        if (Settings.getStoreType().equals("h")) {
            try {
                intent.setData(Uri.parse("appmarket://search?q=ExampleStudio"));
                startActivity(intent);
                return;
            } catch (ActivityNotFoundException e) {
                intent.setData(Uri.parse(devLink));
                startActivity(intent);
                return;
            }
        }

        if (Settings.getStoreType().equals("a")) {
            try {
                intent.setData(Uri.parse("amzn://apps/android?s=examplestudio"));
                startActivity(intent);
                return;
            } catch (ActivityNotFoundException e) {
                intent.setData(Uri.parse(devLink));
                startActivity(intent);
                return;
            }
        }

        if (Settings.getStoreType().equals("n") || Settings.getStoreType().equals("r")) {
            return;
        }

        intent.setData(Uri.parse(devLink));
        startActivity(intent);
    }

    public final void openNewAppLink() {
        // Opens the new app's store page and stores "NewAppOld" plus the app id as true. It then
        // hides the popup link and rebuilds the menu. Without the overflow menu, a ProEvent with
        // newAppOpened is posted. Any failure is only printed.
        try {
            UrlIntents.openMarket(this, Settings.getNewAppId(), false);

            new PreferenceStore(FonApplication.instance.getApplicationContext()).putBoolean("NewAppOld" + Settings.getNewAppId(), true);
            if (newAppLinkLayout != null) {
                newAppLinkLayout.setVisibility(View.GONE);
            }

            invalidateOptionsMenu();
            if (!Settings.isOverflowMenuEnabled()) {
                EventBus eventBus = EventBus.getDefault();
                ProEvent proEvent = new ProEvent();
                proEvent.newAppOpened = true;
                eventBus.post(proEvent);
            }
        } catch (Throwable e) {
            e.printStackTrace();
        }
    }

    public final void showNewSection() {
        // Builds a type 3 section for "new", so it takes the same path through onSectionSelected
        // as a drawer choice. Type 3 leads to showSection, which sees "new" and builds the
        // four-tab pager.
        Section newSection = new Section();
        newSection.setRzr("new");
        newSection.setTitle(getString(R.string.menu_new));
        newSection.setType(3);
        onSectionSelected(newSection);
    }

    public final void showSearchSettings() {
        // The shared fade-in animation is given a 600 ms start offset. The overlay's click
        // listener is what onBackPressed triggers through performClick to close the panel.
        fadeInAnimation.setStartOffset(600L);
        searchSettingsLayout.setVisibility(View.VISIBLE);
        searchSettingsLayout.startAnimation(fadeInAnimation);
        searchSettingsLayout.setOnClickListener(new ClickListener(2));
        blackOverlay.setVisibility(View.VISIBLE);
        blackOverlay.setOnClickListener(new MainClickListener(this, 4));
    }

    public final void goHome() {
        // Hides the keyboard, pops the support back stack and refreshes the menu's login state. It
        // then resets the toolbar, returns to the new section and posts a MainStartupTask of kind
        // 7 after 800 ms.
        hideKeyboard();
        FragmentManager fragmentManager = getSupportFragmentManager();
        fragmentManager.popBackStack();
        Fragment leftPane = getSupportFragmentManager().findFragmentById(R.id.left_pane);
        if (leftPane instanceof MenuFragment) {
            ((MenuFragment) leftPane).updateLoginState();
        }
        updateToolbarVisibility();
        showNewSection();

        try {

            Handler handler = new Handler();
            handler.postDelayed(new MainStartupTask(this, 7), 800L);
        } catch (NullPointerException e) {
            e.printStackTrace();
        }
    }

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        // Order matters: the content view and the view lookups come before any show method,
        // because those read the spinners and the tab strip. Spinner positions are restored before
        // the adapters are set. The menu fragment is added only on a fresh start, because the
        // fragment manager restores it otherwise.
        super.onCreate(savedInstanceState);

        Intent intent = getIntent();

        setContentView(R.layout.activity_main);

        backgroundExecutor.execute(new BackgroundRunnable(3));

        fadeInAnimation = AnimationUtils.loadAnimation(this, R.anim.trans);


        // Notification handling
        handleNotificationIntent(savedInstanceState);

        // Shake settings
        vibrator = (Vibrator) getSystemService(VIBRATOR_SERVICE);

        sensorManager = (SensorManager) getSystemService(SENSOR_SERVICE);
        // Shake detection starts here as well as in onResume, with the accelerometer at normal
        // rate.
        sensorManager.registerListener(sensorListener, sensorManager.getDefaultSensor(Sensor.TYPE_ACCELEROMETER), SensorManager.SENSOR_DELAY_NORMAL);

        // The tablet flag is kept in FonApplication.isTablet. The banner code reads it to
        // choose the ad size.
        FonApplication.isTablet = getResources().getBoolean(R.bool.isTablet);

        DeviceUtils.apply(DeviceUtils.forPrimary(this));
        DeviceUtils.apply(DeviceUtils.forSecondary(this));

        toolbar = findViewById(R.id.toolbar);
        tabLayout = findViewById(R.id.tab_layout);
        viewPager = findViewById(R.id.pager);
        titleView = findViewById(R.id.action_bar_title);
        adsLayout = findViewById(R.id.ads_layout);
        admobBannerLayout = findViewById(R.id.admob_banner);
        yandexBannerLayout = findViewById(R.id.yandex_banner);
        appBarLayout = findViewById(R.id.app_bar_layout);
        mainBar = findViewById(R.id.main_bar);
        dummyEditText = findViewById(R.id.dummy_edittext);
        searchSettingsLayout = findViewById(R.id.layout_search_settings);
        langSpinner = findViewById(R.id.spinner_search_lang);
        minHeightSpinner = findViewById(R.id.min_height_spinner);
        sortSpinner = findViewById(R.id.sort_result_spinner);
        minRateSpinner = findViewById(R.id.min_rate_spinner);
        blackOverlay = findViewById(R.id.black_fon);

        drawerLayout = findViewById(R.id.drawer_layout);

        // On API 35 and later the main bar is padded by the status bar height. Older versions
        // clear the ads layout's padding instead.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.VANILLA_ICE_CREAM) {
            mainBar.setPadding(0, ScreenUtils.getStatusBarHeight(this), 0, 0);
        } else {
            adsLayout.setPadding(0, 0, 0, 0);
        }

        getWindow().setNavigationBarColor(getResources().getColor(R.color.primaryDarkTheme));
        // The controller must exist before onResume, which uses its adView without a null check.
        adsBannerHelper = new BannerAdController(this, findViewById(R.id.admob_banner), 0);

        Handler handler = new Handler(Looper.getMainLooper());
        // The first startup task waits 1000 ms while SplashActivity.sFirstLaunchPending is set and
        // is posted with no delay otherwise.
        handler.postDelayed(new MainStartupTask(this, 0), SplashActivity.sFirstLaunchPending ? 1000L : 0L);

        try {
            // The drawer is used when the resource enables it, or on a tablet that is not in
            // landscape.
            boolean drawerLayoutAvailable = getResources().getBoolean(R.bool.is_drawer_layout)
                    || (FonApplication.isTablet && getResources().getConfiguration().orientation != Configuration.ORIENTATION_LANDSCAPE);

            if (drawerLayoutAvailable) {
                drawerEnabled = true;
                try {
                    toolbar.setNavigationIcon(R.drawable.ic_menu_drawer);
                } catch (Resources.NotFoundException throwable) {
                    // If the drawer icon resource is missing, the platform's arrow drawable is
                    // used and the error is reported.
                    toolbar.setNavigationIcon(new DrawerArrowDrawable(this));
                    FirebaseCrashlytics.getInstance().recordException(throwable);
                }
            }

            toolbar.setTitleTextColor(getResources().getColor(R.color.white));
        } catch (Throwable throwable) {
            ExceptionLogger.log(throwable, throwable);
        }

        setSupportActionBar(toolbar);
        ActionBar actionBar = getSupportActionBar();
        // setSupportActionBar has just installed the toolbar. requireNonNull fails at once if no
        // action bar came of it.
        Objects.requireNonNull(actionBar);

        actionBar.setDisplayShowTitleEnabled(false);
        // The toggle is created even without a drawer. It is attached as a listener only when the
        // layout has one.
        drawerToggle = new ActionBarDrawerToggle(this, drawerLayout, toolbar, R.string.app_name, R.string.app_name);
        if (drawerLayout != null) {
            drawerLayout.addDrawerListener(drawerToggle);
        }

        if (!TextUtils.isEmpty(intent.getStringExtra("extra_snackbar"))) {
            String message = intent.getStringExtra("extra_snackbar");
            View rootView = findViewById(R.id.root_view);
            if (rootView != null) {
                CustomSnackbar snackbar = CustomSnackbar.make(rootView, message, CustomSnackbar.LENGTH_LONG);
                // The snackbar's action button is hidden and its listener cleared, so only the
                // message from "extra_snackbar" shows.
                View actionButton = ((SnackbarContentLayout) ((ViewGroup) snackbar.getView()).getChildAt(0)).getActionView();
                actionButton.setVisibility(View.GONE);
                actionButton.setOnClickListener(null);
                snackbar.touchExplorationEnabled = false;
                snackbar.getView().setBackgroundColor(getColor(R.color.frame_transparent_when_skip_and_new_wallpaper));

                // Queue the snackbar for display, or refresh its timeout if it is already queued
                // Locking the queue makes this update atomic with the queue's own handler. If this
                // callback is already the current snackbar, only its duration changes, and its
                // pending timeout message is removed and scheduled again, so it is not queued a
                // second time.
                // If the waiting record already belongs to the same callback, it is reused
                // with the new duration. Otherwise this snackbar replaces whatever was
                // waiting, so at most one snackbar waits behind the current one.
                // The next snackbar is shown at once only when nothing is current or the
                // current one cannot be cancelled. When cancelling succeeds, the next one
                // is left in the queue and the queue shows it after the current one is
                // dismissed.
                snackbar.show();
            }
        }

        // The pro resource marks the app as pro and skips subscription setup. Otherwise
        // subscriptions are set up only when they are enabled in resources.
        if (getResources().getBoolean(R.bool.is_pro_version)) {
            FonApplication.proFlag = 1;
        } else {
            if (getResources().getBoolean(R.bool.is_show_subscribe)) {
                initSubscriptions(subscribeCallback);
            }
        }

        tabTitles = new String[]{getString(R.string.tab_title_new), getString(R.string.tab_title_by_rating), getString(R.string.tab_title_popular), getString(R.string.tab_title_rand)};

        if (savedInstanceState != null) {
            // Restores the saved fields. Missing entries default to the app name, sectionType 3,
            // searchType "" and spinner position 0.
            setTitle(savedInstanceState.getString("state_title", getString(R.string.app_name)));
            sectionType = savedInstanceState.getInt("state_section_type", 3);
            searchType = savedInstanceState.getString("state_search_type", "");
            searchColor = savedInstanceState.getInt("state_color");
            searchQuery = savedInstanceState.getString("state_search_query", "");
            searchPanelOpen = savedInstanceState.getBoolean("is_search_panel_open");

            langSpinnerPos = savedInstanceState.getInt("search_lang_spinner_pos", 0);
            minHeightSpinnerPos = savedInstanceState.getInt("min_height_spinner_pos", 0);
            sortSpinnerPos = savedInstanceState.getInt("sort_result_spinner_pos", 0);
            minRateSpinnerPos = savedInstanceState.getInt("min_rate_spinner_pos", 0);
            currentSection = (Section) savedInstanceState.getSerializable("state_section");
        } else {
            setTitle(getString(R.string.app_name));
            PreferenceStore prefsStore = new PreferenceStore(this);
            PreferenceStore storePref = new PreferenceStore(this);

            // When a screen size is already stored, the real size is written back and the
            // min-height filter defaults to position 0 (my screen). Otherwise the size is set to 0
            // and the filter defaults to position 1 (all sizes).
            if (Initializer.getScreenWidth(this) > 0 && Initializer.getScreenHeight(this) > 0) {
                Initializer.setScreenWidth(this, sRealScreenWidth);
                Initializer.setScreenHeight(this, sRealScreenHeight);
                minHeightSpinnerPos = storePref.getInt("min_height_spinner_pos", 0);
            } else {
                Initializer.setScreenWidth(this, 0);
                Initializer.setScreenHeight(this, 0);
                minHeightSpinnerPos = storePref.getInt("min_height_spinner_pos", 1);
            }

            // The height spinner has only two entries, so a stored position above 1 is reset to 0
            // and saved.
            if (minHeightSpinnerPos > 1) {
                storePref.putInt("min_height_spinner_pos", 0);
                minHeightSpinnerPos = 0;
            }

            langSpinnerPos = prefsStore.getInt("search_lang_spinner_pos", 0);
            sortSpinnerPos = prefsStore.getInt("sort_result_spinner_pos", 0);
            minRateSpinnerPos = prefsStore.getInt("min_rate_spinner_pos", 0);
        }

        setupHeightSpinner();

        // The remote config is requested only when none is held yet, with language, locale and the
        // real screen width and height as parameters.
        if (ConfigHolder.get(AppContextHolder.context).config == null) {
            HashMap<String, String> paramsConfig = DeviceUtils.buildParams(FonApplication.language,
                    FonApplication.localeTag);
            paramsConfig.put("wd", String.valueOf(sRealScreenWidth));
            paramsConfig.put("hd", String.valueOf(sRealScreenHeight));
            HttpClientHolder.getInstance().api.loadConfig(paramsConfig).enqueue(new ConfigCallback(15, this));
        }

        final String[] searchLangArray = getResources().getStringArray(R.array.search_lang_array);
        final String[] sortArray = getResources().getStringArray(R.array.search_sort_array);
        final String[] rateArray = getResources().getStringArray(R.array.search_rate_array);

        PreferenceStore storePref = new PreferenceStore(this);
        searchSettingsLayout.setBackgroundResource(R.color.search_box_dark_theme_color);

        minHeightSpinner.setOnItemSelectedListener(new MinHeightSelectListener(this, storePref, 0));

        StringArrayAdapter langAdapter = new StringArrayAdapter(this, searchLangArray, 0);
        langSpinner.setAdapter(langAdapter);
        // Each spinner gets its adapter before its selection, since setSelection refers to
        // positions in that adapter.
        langSpinner.setSelection(langSpinnerPos);
        langSpinner.setOnItemSelectedListener(new SpinnerSelectListener(storePref, 2));

        StringArrayAdapter sortAdapter = new StringArrayAdapter(this, sortArray, 0);
        sortSpinner.setAdapter(sortAdapter);
        sortSpinner.setSelection(sortSpinnerPos);
        sortSpinner.setOnItemSelectedListener(new SpinnerSelectListener(storePref, 0));

        StringArrayAdapter rateAdapter = new StringArrayAdapter(this, rateArray, 0);
        minRateSpinner.setAdapter(rateAdapter);
        minRateSpinner.setSelection(minRateSpinnerPos);
        minRateSpinner.setOnItemSelectedListener(new SpinnerSelectListener(storePref, 1));

        IntentFilter connectivityFilter = new IntentFilter("android.net.conn.CONNECTIVITY_CHANGE");
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            registerReceiver(connectivityReceiver, connectivityFilter, Context.RECEIVER_NOT_EXPORTED);
        } else {
            registerReceiver(connectivityReceiver, connectivityFilter);
        }

        IntentFilter adsUpdateFilter = new IntentFilter("ACTION_UPDATE_ADS");
        LocalBroadcastManager.getInstance(this).registerReceiver(adsUpdateReceiver, adsUpdateFilter);

        if (savedInstanceState == null) {
            Executors.newSingleThreadExecutor().execute(new BackgroundRunnable(4));
        }

        // A fragment already in the container, such as a restored account screen, keeps the tab
        // strip hidden.
        if (getSupportFragmentManager().findFragmentById(R.id.container) != null) {
            tabLayout.setVisibility(View.GONE);
        }

        tabLayout.getViewTreeObserver().addOnGlobalLayoutListener(new MainLayoutListener(this));

        if (savedInstanceState == null) {
            try {
                MenuFragment menuFragment = new MenuFragment();
                FragmentManager fragmentManager = getSupportFragmentManager();
                FragmentTransaction transaction = fragmentManager.beginTransaction();
                transaction.add(R.id.left_pane, menuFragment, null);
                transaction.commit();
            } catch (Throwable throwable) {
                ExceptionLogger.log(throwable, throwable);
            }

            showNewSection();
        } else { // Restore state of the last section or search
            // No saved mode, or "", restores the default four-tab new section.
            if (searchType == null || searchType.isEmpty()) { // Default section
                showNewWallpapers();
            } else { // Custom section or search
                if (searchType.equalsIgnoreCase("color")) {
                    int color = searchColor;
                    int red = Color.red(color);
                    int green = Color.green(color);
                    int blue = Color.blue(color);
                    String colorString = String.format(Locale.US, "%d.%d.%d", red, green, blue);
                    showColorResults(colorString);
                } else if (searchType.equalsIgnoreCase("new")) {
                    showNewWallpapers();
                } else if (searchType.equalsIgnoreCase("sch")) {
                    showTextSearch(searchQuery);
                    // The saved title is set after showTextSearch, which sets the stripped query
                    // as title. For a similar search, the saved title is the similar_title text
                    // rather than the query.
                    setTitle(savedInstanceState.getString("state_title"));
                } else if (searchType.equalsIgnoreCase("rzr")) {
                    if (sectionType == 2) {
                        // The "rzr" restore uses currentSection from the saved bundle, which
                        // onSaveInstanceState stored.
                        showDownloaded(currentSection.getRzr());
                    } else if (sectionType == 1) {
                        showFavorites(currentSection.getRzr());
                    } else if (sectionType == 4) { // premium
                        showPremiumSection();
                    } else {
                        showSection(currentSection);
                    }
                }
            }
        }

        Handler delayedHandler = new Handler(Looper.getMainLooper());
        AppHelper appHelper = new AppHelper(29);
        // Startup work is staggered. Kind 1 runs as soon as the main thread is free, DelayedTask
        // runs after 2 s, kind 2 after 8 s, and kinds 3 to 5 after 9 s, or 13 s on a first launch.
        delayedHandler.post(new MainStartupTask(this, appHelper, 1));

        ScheduledExecutorService scheduledExecutor = Executors.newSingleThreadScheduledExecutor();
        Context applicationContext = getApplicationContext();
        WeakReference<MainActivity> activityReference = new WeakReference<>(this);
        // The task gets a weak reference, so the scheduled thread does not keep this activity
        // alive. shutdown still lets the already delayed task run, and the thread then ends.
        scheduledExecutor.schedule(new DelayedTask(activityReference, appHelper, applicationContext), 2L, TimeUnit.SECONDS);
        scheduledExecutor.shutdown();

        delayedHandler.postDelayed(new MainStartupTask(this, 2), 8000L);

        long delay = SplashActivity.sFirstLaunchPending ? 13000 : 9000;
        delayedHandler.postDelayed(new MainStartupTask(this, 3), delay);
        delayedHandler.postDelayed(new MainStartupTask(this, appHelper, 4), delay);
        delayedHandler.postDelayed(new MainStartupTask(this, 5), delay);

        // The first update check runs at once, so the menu reflects a stored version before any
        // event arrives.
        onMessageEvent(new UpdateEvent());

        AppBarOffsetListener offsetListener = new AppBarOffsetListener(this);
        appBarLayout.addOnOffsetChangedListener(offsetListener);

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.VANILLA_ICE_CREAM) {
            mainBar.setPadding(0, ScreenUtils.getStatusBarHeight(this), 0, 0);
            Resources resources = AppContextHolder.context.getResources();
            // The platform dimen "navigation_bar_height" is looked up by name. A missing resource
            // leaves the height at 0.
            int navBarResId = resources.getIdentifier("navigation_bar_height",
                    "dimen", "android");
            sNavigationBarHeight = navBarResId > 0 ? resources.getDimensionPixelSize(navBarResId) : 0;
        }
    }

    @Override
    public final void onDestroy() {
        // Cancels the notification request, clears the controller's ads and the BannerAdView path,
        // then unregisters both receivers. Unregister failures are ignored. EventBus and the
        // sensor were already released in onPause.
        if (currentCall != null) {
            currentCall.cancel();
            currentCall = null;
        }


        if (adsBannerHelper != null) {
            adsBannerHelper.clearAds();
        }

        releaseBannerAd();

        try {
            unregisterReceiver(connectivityReceiver);
        } catch (Throwable ignored) {
        }

        try {
            LocalBroadcastManager.getInstance(this).unregisterReceiver(adsUpdateReceiver);
        } catch (Throwable ignored) {
        }

        super.onDestroy();
    }

    public final void setupHeightSpinner() {
        // The min-height spinner gets exactly two entries, my screen and all sizes, which is why
        // onCreate resets any stored position above 1.
        String[] heightArray = {getString(R.string.my_screen), getString(R.string.all_sizes)};
        StringArrayAdapter adapter = new StringArrayAdapter(this, heightArray, 0);
        minHeightSpinner.setAdapter(adapter);
        minHeightSpinner.setSelection(minHeightSpinnerPos);
    }

    public final boolean isToolbarAtTop() {
        Rect rect = new Rect();
        toolbar.getGlobalVisibleRect(rect);
        int statusBarHeight = ScreenUtils.getStatusBarHeight(this);
        // True only when the toolbar's visible rect starts right under the status bar and shows
        // its full height. Example: status bar 63 and height 147 require top 63 and bottom 210.
        return rect.top == statusBarHeight && rect.bottom == toolbar.getHeight() + statusBarHeight;
    }

    @Override
    public final boolean onQueryTextSubmit(String query) {
        // The query is kept for the next start and searched for; the filter panel closes.
        new DataSyncTask(this, 5).execute(new String[]{query});
        if (searchSettingsLayout != null) {
            searchSettingsLayout.setVisibility(View.GONE);
            blackOverlay.setVisibility(View.GONE);
        }
        hideKeyboard();
        showTextSearch(query);
        adsLoading = false;
        updateBannerState();
        // Returning true tells SearchView the submit is handled, so it does not launch a search
        // intent of its own.
        return true;
    }

    @Override
    public final boolean onQueryTextChange(String newText) {
        // Returning false leaves text changes to SearchView's default handling. Nothing is
        // searched until submit.
        return false;
    }

    @Override
    public final void onColorSelected(int color) {
        // The picker's colour takes the same path as a colour returned through onActivityResult.
        applySearchColor(color);
    }

    /** The register screen's progress while its request runs. */
    public final void showProgress() {
        // progressHelper is inherited and shows a dialog with the "waiting" text.
        progressHelper.show(this, getString(R.string.waiting));
    }

    public final void hideProgress() {
        // Dismisses the dialog only if one was created. Otherwise nothing happens.
        if (progressHelper.dialog != null) {
            progressHelper.dialog.dismiss();
        }
    }

    /** Pull to refresh is allowed while the app bar is fully shown. */
    public final boolean isRefreshAllowed() {
        return appBarOffset == 0;
    }

    /** The Yandex banner's height, kept for the grids' bottom room. */
    public final void applyBannerHeight(int height) {
        sBannerHeight = height;
        // The grids' decorations are invalidated at once, so the new height takes effect without
        // waiting for another layout change.
        invalidateItemDecorations();
    }

    public final void hideKeyboard() {
        View view = getCurrentFocus();
        // Nothing is done when no view has focus, since the keyboard is hidden through the focused
        // view's window token.
        if (view == null) return;
        InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
    }
}
