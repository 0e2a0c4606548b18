package unnamed;

import android.view.View;

// Applies window insets to a view (DispatchHolder's unreached decor role).
public interface WindowInsetsHandler {
    InsetsData applyWindowInsets(View v, InsetsData insets);
}
