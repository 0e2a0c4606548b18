package unnamed;

import android.app.ActivityOptions;
import android.os.Build;

// Whether the launched activity learns the app's identity (SessionIntentHolder's unreached role).
public final class ShareIdentity {

    public static void setEnabled(ActivityOptions options, boolean enabled) {
        if (Build.VERSION.SDK_INT >= 34) {
            options.setShareIdentityEnabled(enabled);
        }
    }
}
