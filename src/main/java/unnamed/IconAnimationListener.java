package unnamed;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;

/** Kind 0: the clear-text icon is shown when its show animation starts; kind 1: hidden when its fade-out ends. */
public final class IconAnimationListener extends AnimatorListenerAdapter {
    public final ClearTextEndIconDelegate delegate;
    public final int kind;

    public IconAnimationListener(ClearTextEndIconDelegate delegate, int kind) {
        this.delegate = delegate;
        this.kind = kind;
    }

    @Override
    public void onAnimationStart(Animator animation) {
        if (kind == 0) {
            delegate.endLayout.setEndIconVisible(true);
        }
    }

    @Override
    public void onAnimationEnd(Animator animation) {
        if (kind == 1) {
            delegate.endLayout.setEndIconVisible(false);
        }
    }
}
