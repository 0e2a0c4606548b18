package unnamed;

import android.view.View;

import java.util.WeakHashMap;

// Hands insets on to a view (DispatchHolder's unreached decor role).
public final class ViewInsetsHelper {

    public static final WeakHashMap trackedViews = new WeakHashMap();

    public static InsetsData dispatchApplyInsets(View view, InsetsData insets) {
        if (insets.platform == null) {
            return insets;
        }
        return InsetsData.of(view.dispatchApplyWindowInsets(insets.platform));
    }
}
