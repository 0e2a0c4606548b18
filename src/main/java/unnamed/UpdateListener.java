/*
 * Animator callback that copies each frame's animated value onto the dropdown end icon's alpha, so
 * the icon fades along with the animator.
 */
package unnamed;

import android.animation.ValueAnimator;

/** Kind 1: the animated value is the dropdown end icon's alpha. */
public final class UpdateListener implements ValueAnimator.AnimatorUpdateListener {
    public final int kind;
    public final DropdownMenuDelegate delegate;

    public UpdateListener(int kind, DropdownMenuDelegate delegate) {
        this.kind = kind;
        this.delegate = delegate;
    }

    @Override
    public void onAnimationUpdate(ValueAnimator animation) {
        // The cast needs the animator to yield Float values, e.g. from ofFloat(0f, 1f); any other
        // value type throws ClassCastException.
        delegate.endIconView.setAlpha((float) animation.getAnimatedValue());
    }
}
