package unnamed;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;

/** Kind 2: when the dropdown icon has faded out, it shows the new open state and fades back in. */
public final class AnimatorListener extends AnimatorListenerAdapter {
    public final int kind;
    public final DropdownMenuDelegate delegate;

    public AnimatorListener(int kind, DropdownMenuDelegate delegate) {
        this.kind = kind;
        this.delegate = delegate;
    }

    @Override
    public void onAnimationEnd(Animator animation) {
        delegate.endLayout.refreshIconState(delegate);
        delegate.showAnimator.start();
    }
}
