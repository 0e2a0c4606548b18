/*
 * Copies each frame's animated float straight onto the end icon view; any kind other than 0 is
 * treated as scale.
 */
package unnamed;

import android.animation.ValueAnimator;

/** Animates the clear-text end icon: kind 0 its alpha, kind 1 its scale. */
public final class IconAnimationUpdateListener implements ValueAnimator.AnimatorUpdateListener {
    public final ClearTextEndIconDelegate delegate;
    public final int kind;

    public IconAnimationUpdateListener(ClearTextEndIconDelegate delegate, int kind) {
        this.delegate = delegate;
        this.kind = kind;
    }

    @Override
    public void onAnimationUpdate(ValueAnimator animation) {
        // The animator must produce Float values, otherwise this cast fails.
        float value = (float) animation.getAnimatedValue();
        if (kind == 0) {
            delegate.endIconView.setAlpha(value);
        } else {
            // X and Y get the same value, so the icon scales evenly about its pivot.
            delegate.endIconView.setScaleX(value);
            delegate.endIconView.setScaleY(value);
        }
    }
}
