package unnamed;

import android.view.View;

/**
 * The app's copy of MaterialScrollBar's Utils.getDP: density-independent pixels to pixels.
 */
public final class DimensionUtils {
    public static int dpToPx(int dp, View view) {
        return Math.round(dp * view.getResources().getDisplayMetrics().density);
    }
}
