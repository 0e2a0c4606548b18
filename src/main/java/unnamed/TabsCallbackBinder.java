package unnamed;

import android.os.Binder;

// The binder a browser calls back through (SessionIntentHolder's unreached custom-tab role, kind 0).
public class TabsCallbackBinder extends Binder {
}
