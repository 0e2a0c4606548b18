package unnamed;

import android.content.Context;

import com.google.gson.JsonObject;

/** The remote config of this run (null until the server's answer to loadConfig arrives). */
public final class ConfigHolder {
    public static final ConfigHolder instance = new ConfigHolder();
    public JsonObject config;

    public static ConfigHolder get(Context context) {
        return instance;
    }
}
