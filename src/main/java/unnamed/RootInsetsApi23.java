package unnamed;

import android.view.ViewGroup;
import android.view.WindowInsets;

// The root window insets of a view, or null when it is not attached (DispatchHolder's unreached
// decor role).
public final class RootInsetsApi23 {

    public static InsetsData getRootWindowInsets(ViewGroup view) {
        WindowInsets insets = view.getRootWindowInsets();
        return insets == null ? null : InsetsData.of(insets);
    }
}
