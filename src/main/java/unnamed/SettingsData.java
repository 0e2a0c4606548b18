package unnamed;

import org.json.JSONObject;

// Crash-report settings read from JSON (DispatchHolder's unreached settings role).
public class SettingsData {

    public final int version;
    public final JSONObject json;

    public SettingsData(int version, JSONObject json) {
        this.version = version;
        this.json = json;
    }
}
