package unnamed;

import android.graphics.Rect;
import android.view.ViewGroup;
import android.view.WindowInsets;

// Insets a view fits from API 29 on (DispatchHolder's unreached decor role): outRect gets what the
// view consumes of inoutInsets.
public final class FitWindowsApi29 {

    public static void computeFitSystemWindows(ViewGroup view, Rect inoutInsets, Rect outRect) {
        WindowInsets insets = new WindowInsets.Builder().setSystemWindowInsets(android.graphics.Insets.of(inoutInsets)).build();
        view.computeSystemWindowInsets(insets, outRect);
    }
}
