package unnamed;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.view.View;

import androidx.transition.Transition;

import iphone.pelvaFen.R;

/**
 * FadeTransition's listener on its animator and its transition: draws the view in a hardware layer
 * while it fades, restores its transition alpha at the end, and keeps the alpha reached on a pause.
 */
public final class FadeListener extends AnimatorListenerAdapter implements Transition.TransitionListener {
    public final View view;
    public boolean layerTypeChanged;

    public FadeListener(View view) {
        this.view = view;
    }

    @Override
    public void onAnimationStart(Animator animation) {
        if (view.hasOverlappingRendering() && view.getLayerType() == View.LAYER_TYPE_NONE) {
            layerTypeChanged = true;
            view.setLayerType(View.LAYER_TYPE_HARDWARE, null);
        }
    }

    @Override
    public void onAnimationEnd(Animator animation) {
        FadeProperties.helper.setTransitionAlpha(view, 1);
        if (layerTypeChanged) {
            view.setLayerType(View.LAYER_TYPE_NONE, null);
        }
    }

    @Override
    public void onTransitionPause(Transition transition) {
        float pausedAlpha = view.getVisibility() == View.VISIBLE ? FadeProperties.helper.getTransitionAlpha(view) : 0;
        view.setTag(R.id.transition_pause_alpha, pausedAlpha);
    }

    @Override
    public void onTransitionResume(Transition transition) {
        view.setTag(R.id.transition_pause_alpha, null);
    }

    @Override
    public void onTransitionStart(Transition transition) {
    }

    @Override
    public void onTransitionEnd(Transition transition) {
    }

    @Override
    public void onTransitionCancel(Transition transition) {
    }
}
