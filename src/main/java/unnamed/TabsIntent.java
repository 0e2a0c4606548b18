/*
 * Bundles an intent with the options passed to startActivity; launch starts it from any context.
 */
package unnamed;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

// A custom-tab launch: the intent and its start options (SessionIntentHolder's unreached role).
public class TabsIntent {

    public final Intent intent;
    public final int shareState;
    public final Bundle startAnimationBundle;

    public TabsIntent(Intent intent, int shareState, Bundle startAnimationBundle) {
        this.intent = intent;
        this.shareState = shareState;
        this.startAnimationBundle = startAnimationBundle;
    }

    public void launch(Context context) {
        // startAnimationBundle is handed over as the start options; a null bundle starts with the
        // defaults.
        context.startActivity(intent, startAnimationBundle);
    }
}
