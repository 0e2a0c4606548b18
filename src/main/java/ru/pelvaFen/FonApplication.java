/*
 * Application entry point that, only when running in the app's own main process, fills the shared
 * static state the activities read: the version name, the download path, a saved session counter
 * that seeds the ad-gating counters, locale tags and the chosen UI language, a saved install id
 * and an optional user profile rebuilt from stored preferences. It also installs its own default
 * uncaught-exception handler, forces light mode, and registers lifecycle and session tracking.
 * AdMob and Yandex ad start-up live in static methods guarded by pairs of atomic flags, so
 * concurrent callers start at most one initialization at a time and a skipped or failed attempt
 * can be retried.
 */
package ru.pelvaFen;

import android.app.ActivityManager;
import android.app.Application;
import android.content.Context;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.text.TextUtils;

import androidx.appcompat.app.AppCompatDelegate;

import com.google.android.gms.ads.MobileAds;
import com.google.android.gms.common.GoogleApiAvailability;
import com.google.firebase.crashlytics.FirebaseCrashlytics;

import iphone.pelvaFen.R;

import java.lang.ref.WeakReference;
import java.util.List;
import java.util.Locale;
import java.util.concurrent.Executor;
import java.util.concurrent.Executors;
import java.util.concurrent.atomic.AtomicBoolean;

import ru.pelvaFen.net.responses.Rezerv;

import unnamed.AdInitListener;
import unnamed.Bootstrap;
import unnamed.ConfigBuilder;
import unnamed.CrashHandler;
import unnamed.DeviceUtils;
import unnamed.DispatchRunnable;
import unnamed.FileNameUtil;
import unnamed.LifecycleCallbacks;
import unnamed.LocaleHelper;
import unnamed.InitLogger;
import unnamed.MessageHolder;
import unnamed.PathUtils;
import unnamed.PreferenceStore;
import unnamed.SessionTracker;
import unnamed.UserProfile;
import unnamed.AppContextHolder;

public class FonApplication extends Application implements androidx.work.Configuration.Provider {

    /**
     * Built with this application before onCreate runs; it backs the session count, running time,
     * language and install id keys read and written below.
     */
    public final PreferenceStore preferences = new PreferenceStore(this);
    /**
     * Set in onCreate only in the main process, so it is null in any other process of the app.
     */
    public static FonApplication instance;
    public static String versionName;
    public static String downloadPath;
    public static String bannerCodeInstall;
    public static int sessionCount;
    public static long runningTime;

    public static String language = "en";
    public static int screenWidth, screenHeight, proFlag;
    public static String bannerCodeList, localeTag, country;
    public static Rezerv reservation;
    public static boolean isTablet, debugEnabled;
    public static int launchCount, updateCount;
    /**
     * The remove-ads row's gate (MainActivity's names, then SettingsActivity's): the sessions so
     * far (adsRequiredState, adsCounter) against the config's ad_show count (removeAdsState,
     * adsThreshold); a subscription (subscriptionState, adsPurchased); a purchase in this run
     * (adsState).
     */
    public static int adsRequiredState, removeAdsState, subscriptionState;
    public static int adsCounter, adsThreshold, adsPurchased, adsState;
    /** A grid tile's side and the preview's height in pixels (FileNameUtil.init). */
    public static int imageSize, previewSize;

    public static final CrashHandler exceptionHandler = new CrashHandler();
    /**
     * Holds the handler that was the default before onCreate replaced it with exceptionHandler, so
     * it stays reachable.
     */
    public static Thread.UncaughtExceptionHandler defaultExceptionHandler;

    public String installId;
    public UserProfile userInfo;


    /**
     * Each SDK has an in-progress flag and a done flag; the in-progress flag is taken by
     * compareAndSet and always cleared in finally.
     */
    public static final AtomicBoolean admobInitializing = new AtomicBoolean(false);
    public static final AtomicBoolean admobInitialized = new AtomicBoolean(false);
    public static final AtomicBoolean yandexInitializing = new AtomicBoolean(false);
    public static final AtomicBoolean yandexInitialized = new AtomicBoolean(false);

    public FileNameUtil fileNameUtil;

    public static void initAdMob(Context context) {
        if (admobInitialized.get()) return;
        if (!admobInitializing.compareAndSet(false, true)) return;

        Context app = context.getApplicationContext();
        try {
            int result = GoogleApiAvailability.getInstance().isGooglePlayServicesAvailable(app, GoogleApiAvailability.GOOGLE_PLAY_SERVICES_VERSION_CODE);
            // When Play Services reports anything but success (0), the method returns without
            // initializing; finally still clears the in-progress flag, so a later call tries
            // again.
            if (result != 0) {
                return;
            }
            MobileAds.initialize(app, new AdInitListener());
            // Marked done right after initialize is called, not when AdInitListener is notified.
            admobInitialized.set(true);
        } catch (Throwable t) {
            FirebaseCrashlytics.getInstance().recordException(t);
            admobInitialized.set(false);
        } finally {
            admobInitializing.set(false);
        }
    }

    public static void initYandexAds(Context context) {
        if (yandexInitialized.get()) return;
        if (!yandexInitializing.compareAndSet(false, true)) return;

        Context app = context.getApplicationContext();
        try {
            com.yandex.mobile.ads.common.MobileAds.initialize(app, new InitLogger(19));
            yandexInitialized.set(true);
        } catch (Throwable t) {
            FirebaseCrashlytics.getInstance().recordException(t);
            yandexInitialized.set(false);
        } finally {
            yandexInitializing.set(false);
        }
    }

    /**
     * Applies a language code to the app resources and saves it under "lang"; an empty code, or
     * one equal to the current configuration's language, changes nothing and saves nothing.
     */
    public final void setLanguage(String locale) {
        Resources res = getBaseContext().getResources();
        Configuration conf = res.getConfiguration();

        if ("".equals(locale) || conf.locale.getLanguage().equals(locale)) return;

        preferences.putString("lang", locale);
        Locale newLocale = LocaleHelper.localeFor(locale);

        Locale.setDefault(newLocale);

        // Re-reads the configuration from this context's resources, sets the new locale on it and
        // pushes it back with the current display metrics.
        res = getResources();
        conf = res.getConfiguration();
        createConfigurationContext(conf);
        conf.setLocale(newLocale);
        res.updateConfiguration(conf, res.getDisplayMetrics());
    }

    @Override
    public final void onCreate() {
        int pid = android.os.Process.myPid();

        // Finds this process's name by matching its pid among running app processes; if the
        // service or the list is unavailable or no entry matches, it stays null and nothing below
        // runs, not even super.onCreate.
        String processName = null;
        ActivityManager manager = (ActivityManager) getSystemService(Context.ACTIVITY_SERVICE);
        if (manager != null) {
            List<ActivityManager.RunningAppProcessInfo> procInfos = manager.getRunningAppProcesses();
            if (procInfos != null) {
                for (ActivityManager.RunningAppProcessInfo procInfo : procInfos) {
                    if (procInfo.pid == pid) {
                        processName = procInfo.processName;
                        break;
                    }
                }
            }
        }

        // only the main process is initialized
        if (processName != null && processName.equals(getPackageName())) {
            super.onCreate();
            instance = this;
            AppContextHolder.set(getApplicationContext());

            ConfigBuilder config = new ConfigBuilder();
            config.context = getApplicationContext();
            Bootstrap.start(config.build());
            MessageHolder.setup(this, 3);

            // Runs at most once per mode change. Delegates whose weak references were cleared are
            // skipped.
            AppCompatDelegate.setDefaultNightMode(AppCompatDelegate.MODE_NIGHT_NO);

            // The previous default handler is captured before exceptionHandler replaces it.
            defaultExceptionHandler = Thread.getDefaultUncaughtExceptionHandler();
            Thread.setDefaultUncaughtExceptionHandler(exceptionHandler);

            try {
                // If the package lookup fails, versionName stays null and the error is printed and
                // sent to Crashlytics.
                versionName = getPackageManager().getPackageInfo(getPackageName(), 0).versionName;
            } catch (PackageManager.NameNotFoundException e) {
                e.printStackTrace();
                FirebaseCrashlytics.getInstance().recordException(e);
            }

            // Pro builds only set proFlag; other builds hand DispatchRunnable type 18 to a new
            // single-thread executor and pass that same executor in with it.
            if (getResources().getBoolean(R.bool.is_pro_version)) {
                proFlag = 1;
            } else {
                Executor executor = Executors.newSingleThreadExecutor();
                executor.execute(new DispatchRunnable(18, executor));
            }

            registerActivityLifecycleCallbacks(new LifecycleCallbacks(this));
            SessionTracker.track(this);

            downloadPath = PathUtils.getDownloadPath();
            // Counts launches: on a first run the stored 0 becomes 1 and is saved back, on the
            // next run it becomes 2, and so on.
            FonApplication.sessionCount = preferences.getInt("app_session", 0) + 1;
            preferences.putInt("app_session", FonApplication.sessionCount);
            // Both remove-ads session counters start equal to this launch's session number.
            adsRequiredState = adsCounter = sessionCount;
            FonApplication.runningTime = preferences.getLong("app_time_running", 0L);

            // Builds a tag such as "en-US" from language and country; with an empty country it
            // stays just "en".
            localeTag = Locale.getDefault().getLanguage();
            country = Locale.getDefault().getCountry();
            if (!country.isEmpty()) {
                localeTag = localeTag + "-" + country;
            }

            language = LocaleHelper.detectLanguage(this);
            setLanguage(language);

            // The install id is generated once and saved, so later launches reuse the stored
            // value.
            if (TextUtils.isEmpty(installId = preferences.getString("install_id", ""))) {
                installId = DeviceUtils.generateId(this);
                preferences.put("install_id", installId, String.class);
            }

            // Account fields come from a second PreferenceStore over the same context, under the
            // keys user, auch, email and user_id.
            PreferenceStore legacyPrefs = new PreferenceStore(this);
            String name = legacyPrefs.getString("user", "");
            String auth = legacyPrefs.getString("auch", "");
            String email = legacyPrefs.getString("email", "");

            // A profile is built only when an account is stored (a non-empty auth token).
            userInfo = (name != null && !TextUtils.isEmpty(auth) && email != null)
                    ? new UserProfile(10, false) : null;
            if (userInfo != null) {
                userInfo.name = name;
                userInfo.authToken = auth;
                userInfo.email = email;
                // user_id is null when no value is stored.
                userInfo.userId = legacyPrefs.getString("user_id", null);
            }

            fileNameUtil = new FileNameUtil(0);
            fileNameUtil.init(getApplicationContext());
        }
    }

    // WorkManager (best-of notifications, auto wallpaper) starts on demand from here where no start-up
    // provider has run.
    @Override
    public androidx.work.Configuration getWorkManagerConfiguration() {
        // No builder settings are applied, so WorkManager runs with its defaults.
        return new androidx.work.Configuration.Builder().build();
    }
}
