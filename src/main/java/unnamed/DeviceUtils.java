package unnamed;

import android.app.Activity;
import android.content.Context;
import android.os.Build;

import java.io.File;

import java.math.BigInteger;
import java.security.MessageDigest;
import java.util.HashMap;
import java.util.Map;
import java.util.TreeMap;
import java.util.UUID;

import ru.pelvaFen.FonApplication;

/**
 * The install id and the device and request parameters the app sends to its server; the screen
 * set-up at the main screen's start, and the app's storage folders.
 */
public final class DeviceUtils {

    /** A new random install id (kept by FonApplication under "install_id"). */
    public static String generateId(Context context) {
        return UUID.randomUUID().toString();
    }

    public static String getDeviceId(Context context) {
        return FonApplication.instance != null && FonApplication.instance.installId != null
                ? FonApplication.instance.installId : new PreferenceStore(context).getString("install_id", "");
    }

    public static String getUserId(Context context) {
        return getDeviceId(context);
    }

    public static int versionCode() {
        try {
            Context context = AppContextHolder.context;
            return context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionCode;
        } catch (Exception e) {
            return 0;
        }
    }

    /** The parameters of the config request: language, locale, install id and app version. */
    public static HashMap<String, String> buildParams(String lang, String localeTag) {
        HashMap<String, String> params = new HashMap<>();
        params.put("lang", lang);
        params.put("loc", localeTag);
        addDeviceParams(params);
        return params;
    }

    /** The parameters of the section list in a language. */
    public static HashMap<String, String> buildLanguageParams(String lang, String localeTag) {
        return buildParams(lang, localeTag);
    }

    public static void addDeviceParams(Map<String, String> params) {
        params.put("user", getDeviceId(AppContextHolder.context));
        params.put("ver", String.valueOf(versionCode()));
    }

    /** The device's model and its real screen size (wd x hd). */
    public static void addDeviceInfo(Map<String, String> params) {
        Context context = AppContextHolder.context;
        params.put("model", Build.MANUFACTURER + " " + Build.MODEL);
        params.put("sdk", String.valueOf(Build.VERSION.SDK_INT));
        params.put("wd", String.valueOf(PreferenceStore.getInt(context, "real_screen_width", 0)));
        params.put("hd", String.valueOf(PreferenceStore.getInt(context, "real_screen_height", 0)));
    }

    /** Adds "sign": the MD5 of the other parameters' values in key order. */
    public static void addSignature(Map<String, String> params) {
        StringBuilder sb = new StringBuilder();
        for (Map.Entry<String, String> entry : new TreeMap<>(params).entrySet()) {
            sb.append(entry.getValue());
        }
        try {
            byte[] digest = MessageDigest.getInstance("MD5").digest(sb.toString().getBytes("UTF-8"));
            params.put("sign", String.format("%032x", new BigInteger(1, digest)));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * The parameters of one page of a wallpaper list (the server adds 100 from "start"). tab is the
     * tabbed section's tab (0 new, 1 by rating, 2 popular, 3 random); without a tab the sort
     * spinner's order applies. minHeight "0" is "my screen": the stored screen size goes with it.
     */
    public static HashMap<String, String> buildListParams(int nrzr, int offset, int tab, String query, String mode,
                                                          String rzr, String color, String minHeight, String sort,
                                                          String minRate) {
        HashMap<String, String> params = new HashMap<>();
        addDeviceParams(params);
        params.put("lang", FonApplication.language);
        params.put("start", String.valueOf(offset));
        params.put("count", "100");
        if (nrzr != 0) {
            params.put("nrzr", String.valueOf(nrzr));
        }
        if (tab != 0) {
            params.put("type", String.valueOf(tab));
        }
        params.put("mode", mode == null ? "" : mode);
        params.put("q", query == null ? "" : query);
        params.put("rzr", rzr == null ? "" : rzr);
        params.put("color", color == null ? "" : color);
        params.put("sort", sort == null ? "0" : sort);
        params.put("min_rate", minRate == null ? "0" : minRate);
        params.put("search_lang", String.valueOf(PreferenceStore.getInt(AppContextHolder.context, "search_lang_spinner_pos", 0)));
        int screenHeight = Initializer.getScreenHeight(AppContextHolder.context);
        params.put("min_height", "0".equals(minHeight) ? String.valueOf(screenHeight) : "0");
        params.put("wd", String.valueOf(Initializer.getScreenWidth(AppContextHolder.context)));
        params.put("hd", String.valueOf(screenHeight));
        return params;
    }

    /**
     * Whether a wallpaper goes to the system's "set as" screen instead of the app's own crop
     * screen (SetWallActivity): the settings' set-wallpaper mode ("set_wall_mode") 1.
     */
    public static boolean canSetWallpaperDirectly(Context context) {
        return DimenHelper.getSettingWallPosition(context) == 1;
    }

    /** Stores the real display size ("real_screen_width"/"real_screen_height"). */
    public static Runnable forPrimary(Activity activity) {
        return () -> DimenHelper.initScreen(activity);
    }

    /** On the first start, the size images are picked for becomes the real size. */
    public static Runnable forSecondary(Activity activity) {
        return () -> DimenHelper.loadMetrics(activity);
    }

    public static void apply(Runnable step) {
        step.run();
    }

    /** 0 the app's folder in the shared storage, 2 its folder on a removable SD card. */
    public static String getStoragePath(Context context, int type) {
        if (type == 2) {
            return SdCardUtils.getPath();
        }
        File dir = context.getExternalFilesDir(null);
        return dir != null ? dir.getAbsolutePath() : context.getFilesDir().getAbsolutePath();
    }

    /** The folder downloaded wallpapers are saved in. */
    public static String getDownloadDir(Context context) {
        return FonApplication.downloadPath != null ? FonApplication.downloadPath : PathUtils.getDownloadPath();
    }

    public static String getCacheDirPath(Context context) {
        return context.getCacheDir().getAbsolutePath();
    }
}
