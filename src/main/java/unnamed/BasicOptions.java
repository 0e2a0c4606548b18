package unnamed;

import android.app.ActivityOptions;

// Plain activity options (SessionIntentHolder's unreached custom-tab role).
public final class BasicOptions {

    public static ActivityOptions make() {
        return ActivityOptions.makeBasic();
    }
}
