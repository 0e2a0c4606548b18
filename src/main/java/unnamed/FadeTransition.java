/*
 * Fades views in and out during androidx transitions by animating their transition alpha through
 * FadeProperties. captureStartValues records each view's starting alpha, and getStartAlpha reads
 * it back with a fallback. onAppear and onDisappear build the animator through animateAlpha, which
 * also attaches one FadeListener to both the animator and the transition.
 */
package unnamed;

import android.animation.Animator;
import android.animation.ObjectAnimator;
import android.view.View;
import android.view.ViewGroup;

import androidx.transition.Transition;
import androidx.transition.TransitionValues;
import androidx.transition.Visibility;

import iphone.pelvaFen.R;

public final class FadeTransition extends Visibility {
	private static final String PROPNAME_TRANSITION_ALPHA = "android:fade:transitionAlpha";

	public FadeTransition(){
	}

	public FadeTransition(int fadingMode){
		setMode(fadingMode);
	}

	@Override
	public final void captureStartValues(final TransitionValues transitionValues){
		super.captureStartValues(transitionValues);
		final View view = transitionValues.view;
		// An alpha stored in this tag wins; otherwise a visible view starts from its current
		// transition alpha and any other view from 0.
		Float startAlpha = (Float)view.getTag(R.id.transition_pause_alpha);
		if (startAlpha == null) {
			startAlpha = ((view.getVisibility() == View.VISIBLE) ? FadeProperties.helper.getTransitionAlpha(view): 0);
		}
		transitionValues.values.put(PROPNAME_TRANSITION_ALPHA, startAlpha);
	}

	public final ObjectAnimator animateAlpha(final View view,
										final float startAlpha,
										final float endAlpha) {
        // Equal ends produce no animator, so the framework runs nothing for this view.
        if (startAlpha == endAlpha) {
            return null;
        }
		FadeProperties.helper.setTransitionAlpha(view, startAlpha);
		final ObjectAnimator anim = ObjectAnimator.ofFloat(view, FadeProperties.transitionAlpha, endAlpha);
		final FadeListener listener = new FadeListener(view);
		anim.addListener(listener);
		getRootTransition().addListener(listener);

		return anim;
	}

	/**
	 * The transition the fade listener follows. androidx.transition 1.2 keeps no link to an enclosing
	 * set, and a set passes its pause and resume on to its children, so this one serves.
	 */
	public final Transition getRootTransition() {
		return this;
	}

	public static float getStartAlpha(final TransitionValues startValues, final float fallbackValue) {
		if (startValues != null) {
			Float startAlpha = (Float)startValues.values.get(PROPNAME_TRANSITION_ALPHA);
			if (startAlpha != null) {
				return startAlpha;
			}
		}
		return fallbackValue;
	}

	@Override
	public final Animator onAppear(final ViewGroup sceneRoot, final View view, final TransitionValues startValues,

								   final TransitionValues endValues) {


		// Without a captured value, the view fades from 0 to 1.
		return animateAlpha(view, getStartAlpha(startValues, /* fallbackValue= */ 0),
				/* endAlpha= */ 1);
	}

	@Override
	public final Animator onDisappear(final ViewGroup sceneRoot,
									  final View view,
									  final TransitionValues startValues,

									  final TransitionValues endValues) {


		ObjectAnimator anim = animateAlpha(view, getStartAlpha(startValues, 1.0f),
				0.0f);
		// When start and end are equal no animation runs, so the view is set directly to the end
		// values' alpha, or to 1 if none was captured.
		if(anim == null){
			FadeProperties.helper.setTransitionAlpha(view, getStartAlpha(endValues, 1.0f));
		}
		return anim;
	}
}
