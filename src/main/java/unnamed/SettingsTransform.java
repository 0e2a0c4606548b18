package unnamed;

import org.json.JSONException;
import org.json.JSONObject;

// Turns settings JSON into SettingsData (DispatchHolder's unreached settings role).
public interface SettingsTransform {
    SettingsData buildFromJson(CrashlyticsHelper helper, JSONObject json) throws JSONException;
}
