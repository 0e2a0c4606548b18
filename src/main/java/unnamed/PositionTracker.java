package unnamed;

import android.view.View;

import androidx.core.view.OnApplyWindowInsetsListener;
import androidx.core.view.WindowInsetsCompat;

import ru.pelvaFen.ui.activities.PreviewImageActivity;

/**
 * Holds the screen an image grid reports its tapped position to (target, a PagedGridFragment), and, with
 * mode 28, keeps the preview's info panel above the navigation bar: its bottom padding becomes the
 * original padding plus the bottom system inset.
 */
public final class PositionTracker implements OnApplyWindowInsetsListener {
    public final int mode;
    public final Object target;

    public PositionTracker(int mode, Object target) {
        this.mode = mode;
        this.target = target;
    }

    @Override
    public WindowInsetsCompat onApplyWindowInsets(View view, WindowInsetsCompat insets) {
        if (mode == 28) {
            int bottom = insets.getInsets(WindowInsetsCompat.Type.systemBars()).bottom;
            view.setPadding(view.getPaddingLeft(), view.getPaddingTop(), view.getPaddingRight(),
                    Math.max(((PreviewImageActivity) target).basePanelPadding, 0) + bottom);
        }
        return insets;
    }
}
