package unnamed;

import org.json.JSONObject;

// Gives default settings for an unknown settings version (DispatchHolder's unreached settings role).
public class FallbackTransform implements SettingsTransform {

    public final int kind;

    public FallbackTransform(int kind) {
        this.kind = kind;
    }

    @Override
    public SettingsData buildFromJson(CrashlyticsHelper helper, JSONObject json) {
        return new SettingsData(0, new JSONObject());
    }
}
