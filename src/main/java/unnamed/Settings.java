package unnamed;

import android.content.Context;

import androidx.documentfile.provider.DocumentFile;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import iphone.pelvaFen.R;

/**
 * The remote config's values (ConfigHolder, loaded at start by MainActivity), with the defaults
 * the app uses before or without it. As an object it is the preference store (DispatchRunnable).
 * Config keys: app_id, pro_app_id, new_app_id, has_new_app, overflow_menu, developer_link,
 * pro_link, remove_ads, store, banner ("admob" or "yandex"), market, offer, alt_offer, offer_url,
 * full_menu, promo, promo_available, has_premium, premium.
 */
public class Settings extends PreferenceStore {

    public Settings(Context context) {
        super(context);
    }

    public static JsonElement value(String key) {
        JsonObject config = ConfigHolder.instance.config;
        return config == null || !config.has(key) || config.get(key).isJsonNull() ? null : config.get(key);
    }

    public static String string(String key, String def) {
        JsonElement value = value(key);
        return value == null ? def : value.getAsString();
    }

    /** A flag is on when the config gives true or 1. */
    public static boolean flag(String key, boolean def) {
        String value = string(key, null);
        return value == null ? def : value.equals("true") || value.equals("1");
    }

    public static String getAppId() {
        return string("app_id", AppContextHolder.context.getPackageName());
    }

    public static String getProAppId() {
        return string("pro_app_id", "");
    }

    public static String getNewAppId() {
        return string("new_app_id", "");
    }

    /** A new app is offered until its link has been opened once (pref "NewAppOld" + id). */
    public static boolean hasNewApp() {
        String id = getNewAppId();
        return flag("has_new_app", false) && !id.isEmpty() && !new PreferenceStore(AppContextHolder.context).getBoolean("NewAppOld" + id, false);
    }

    public static boolean isOverflowMenuEnabled() {
        return flag("overflow_menu", true);
    }

    public static boolean isDeveloperLinkEnabled() {
        return !string("developer_link", "").isEmpty();
    }

    public static boolean isProLinkEnabled() {
        return flag("pro_link", false);
    }

    public static boolean isRemoveAdsEnabled() {
        return flag("remove_ads", false);
    }

    /** "google" Google Play, "h" Huawei AppGallery, "a" Amazon, "n" and "r" stores without a developer page. */
    public static String getStoreType() {
        return string("store", "google");
    }

    /** 0 AdMob, 1 Yandex. */
    public static int getBannerProvider() {
        return "yandex".equals(string("banner", "admob")) ? 1 : 0;
    }

    public static String getMarket() {
        return string("market", "google");
    }

    public static boolean isOfferEnabled() {
        return flag("offer", false);
    }

    public static boolean isAltOfferEnabled() {
        return flag("alt_offer", false);
    }

    public static String getOffer() {
        return string("offer_url", null);
    }

    public static boolean isFullMenuEnabled() {
        return flag("full_menu", true);
    }

    public static boolean isPromoEnabled() {
        return flag("promo", false);
    }

    public static boolean isPromoAvailable() {
        return flag("promo_available", false);
    }

    public static boolean hasPremium() {
        return flag("has_premium", false);
    }

    public static boolean isPremium() {
        return flag("premium", false);
    }

    /** The pro build (resource is_pro_version). */
    public static boolean isPro() {
        return AppContextHolder.context.getResources().getBoolean(R.bool.is_pro_version);
    }

    /**
     * A wallpaper file written to the download folder is recorded as downloaded (the downloads
     * list and its badge).
     */
    public static void registerFile(Context context, DocumentFile file) {
        DownloadedCache.addFile(file);
        DownloadedCache.sendUpdate(context);
    }

    /** Rethrows the errors no caller may swallow. */
    public static void throwIfFatal(Throwable t) {
        if (t instanceof VirtualMachineError) {
            throw (VirtualMachineError) t;
        } else if (t instanceof LinkageError) {
            throw (LinkageError) t;
        }
    }
}
