/*
 * Turns a settings JSON object into SettingsData holding its integer "settings_version" and the
 * object itself.
 */
package unnamed;

import org.json.JSONException;
import org.json.JSONObject;

// Reads settings JSON of version 3 (DispatchHolder's unreached settings role).
public class CrashlyticsHelper implements SettingsTransform {

    public final int kind;

    public CrashlyticsHelper(int kind) {
        this.kind = kind;
    }

    @Override
    public SettingsData buildFromJson(CrashlyticsHelper helper, JSONObject json) throws JSONException {
        // getInt throws JSONException if "settings_version" is missing or not numeric.
        return new SettingsData(json.getInt("settings_version"), json);
    }
}
