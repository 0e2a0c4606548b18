package unnamed;

import com.google.gson.Gson;
import com.google.gson.JsonObject;

import org.greenrobot.eventbus.EventBus;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;
import ru.pelvaFen.FonApplication;
import ru.pelvaFen.ui.activities.MainActivity;

/**
 * Retrofit callbacks picked by mode. 15: MainActivity's remote config (tip=config). The config is
 * kept for this run (ConfigHolder, read through Settings); the values other code reads from the
 * preferences are stored there; the server's message box becomes MainActivity.sAppConfig; then the
 * banner settings are reloaded and the update check and the menu run again.
 */
public final class ConfigCallback implements Callback<JsonObject> {
    public final int mode;
    public final Object target;

    public ConfigCallback(int mode, Object target) {
        this.mode = mode;
        this.target = target;
    }

    @Override
    public void onResponse(Call<JsonObject> call, Response<JsonObject> response) {
        JsonObject config = response.body();
        if (mode != 15 || !response.isSuccessful() || config == null) {
            return;
        }
        MainActivity activity = (MainActivity) target;
        ConfigHolder.instance.config = config;
        PreferenceStore prefs = new PreferenceStore(activity);
        for (String key : new String[]{"current_version", "ad_show", "ad_stop", "BNR"}) {
            if (Settings.value(key) != null) {
                prefs.putInt(key, Settings.value(key).getAsInt());
            }
        }
        for (String key : new String[]{"developer_link", "banner_code_list", "banner_code_install"}) {
            if (Settings.value(key) != null) {
                prefs.putString(key, Settings.value(key).getAsString());
            }
        }
        if (Settings.value("banner_state_list") != null) {
            prefs.putBoolean("banner_state_list", Settings.flag("banner_state_list", false));
        }
        if (Settings.value("error") != null) {
            MainActivity.sAppConfig = new Gson().fromJson(Settings.value("error"), ErrorMessage.class);
        }
        if (activity.isFinishing() || activity.isDestroyed()) {
            return;
        }
        BannerAdController.loadBannerSettings(activity);
        FonApplication.removeAdsState = FonApplication.adsThreshold = FonApplication.screenWidth;
        EventBus.getDefault().post(new UpdateEvent());
        activity.invalidateOptionsMenu();
    }

    @Override
    public void onFailure(Call<JsonObject> call, Throwable t) {
        t.printStackTrace();
    }
}
