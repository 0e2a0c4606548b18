/*
 * Shows a clear-text end icon only while an edit text is set, has at least one character, and
 * either it or the icon holds focus, and animates the icon in and out. Which callback drives
 * animateEndIcon depends on whether the layout has suffix text: without it afterEditTextChanged
 * does, with it onSuffixVisibilityChanged does. initAnimators creates animatorSet and
 * fadeOutAnimator, which animateEndIcon uses. setEditText supplies the edit text that
 * shouldShowEndIcon reads; until then the icon counts as hidden.
 */
package unnamed;

import android.animation.AnimatorSet;
import android.animation.TimeInterpolator;
import android.animation.ValueAnimator;
import android.view.View;
import android.widget.EditText;

import com.google.android.material.animation.AnimationUtils;
import com.google.android.material.motion.MotionUtils;

import iphone.pelvaFen.R;

/**
 * This delegate manages the end icon control that clears text in an EditText.
 */
public final class ClearTextEndIconDelegate extends EndIconDelegate {

  /**
   * Null until setEditText runs; shouldShowEndIcon and tearDown both check for null before
   * touching it.
   */
  public EditText editText;
  public final ClickHandler clearClickListener;
  public final EndIconFocusListener focusChangeListener;
  public final int shortDuration;
  public final int longDuration;
  public AnimatorSet animatorSet;
  public ValueAnimator fadeOutAnimator;
  public final TimeInterpolator linearInterpolator;
  public final TimeInterpolator emphasizedInterpolator;

  public ClearTextEndIconDelegate(EndCompoundLayout endLayout) {
    super(endLayout);
    this.clearClickListener = new ClickHandler(2, this);
    // One listener instance is returned both for the end icon and for the edit text, so focus
    // changes on either reach the same handler.
    this.focusChangeListener = new EndIconFocusListener(this, 0);
    this.shortDuration =
        MotionUtils.resolveThemeDuration(
            endLayout.getContext(),
            R.attr.motionDurationShort3,
            100);
    // Resolves the same theme attribute as shortDuration; the two differ only in the fallback used
    // when the theme defines none, 150 ms here against 100 ms.
    this.longDuration =
        MotionUtils.resolveThemeDuration(
            endLayout.getContext(),
            R.attr.motionDurationShort3,
            150);
    this.linearInterpolator =
        MotionUtils.resolveThemeInterpolator(
            endLayout.getContext(),
            R.attr.motionEasingLinearInterpolator,
            AnimationUtils.LINEAR_INTERPOLATOR);
    this.emphasizedInterpolator =
        MotionUtils.resolveThemeInterpolator(
            endLayout.getContext(),
            R.attr.motionEasingEmphasizedInterpolator,
            AnimationUtils.LINEAR_OUT_SLOW_IN_INTERPOLATOR);
  }

  @Override
  public final void afterEditTextChanged() {
    // When a suffix text is set, visibility is driven by onSuffixVisibilityChanged instead.
    // Otherwise the icon is set to its current state.
    if (textInputLayout.getSuffixText() != null) {
      return;
    }
    animateEndIcon(shouldShowEndIcon());
  }

  @Override
  public final int getEndIconContentDescription() {
    return R.string.clear_text_end_icon_content_description;
  }

  @Override
  public final int getEndIconDrawable() {
    return R.drawable.mtrl_ic_cancel;
  }

  @Override
  public final View.OnFocusChangeListener getFocusChangeListener() {
    return focusChangeListener;
  }

  @Override
  public final View.OnClickListener getClickListener() {
    return clearClickListener;
  }

  @Override
  public final View.OnFocusChangeListener getEditTextFocusListener() {
    return focusChangeListener;
  }

  @Override
  public final void setEditText(EditText editText) {
    this.editText = editText;
    // Sets visibility directly, with no animation, so the starting state appears at once; an empty
    // edit text hides the icon immediately.
    endLayout.setEndIconVisible(shouldShowEndIcon());
  }

  @Override
  public final void onSuffixVisibilityChanged(boolean visible) {
    // Only acts when suffix text is set, and then the suffix's visibility, not the text or focus,
    // decides whether the icon shows.
    if (textInputLayout.getSuffixText() == null) {
      return;
    }
    animateEndIcon(visible);
  }

  @Override
  public final void initAnimators() {
    // With the fallback durations the scale runs 150 ms on the emphasized curve while the alpha
    // runs 100 ms linearly, so the icon is fully opaque before it finishes growing.
    ValueAnimator scaleAnimator = ValueAnimator.ofFloat(0.8f, 1.0f);
    scaleAnimator.setInterpolator(emphasizedInterpolator);
    scaleAnimator.setDuration(longDuration);
    scaleAnimator.addUpdateListener(new IconAnimationUpdateListener(this, 1));

    ValueAnimator alphaAnimator = ValueAnimator.ofFloat(0.0f, 1.0f);
    alphaAnimator.setInterpolator(linearInterpolator);
    alphaAnimator.setDuration(shortDuration);
    alphaAnimator.addUpdateListener(new IconAnimationUpdateListener(this, 0));

    animatorSet = new AnimatorSet();
    animatorSet.playTogether(scaleAnimator, alphaAnimator);
    animatorSet.addListener(new IconAnimationListener(this, 0));

    // Fades alpha from 1 to 0 over shortDuration and has no scale part.
    fadeOutAnimator = ValueAnimator.ofFloat(1f, 0f);
    fadeOutAnimator.setInterpolator(linearInterpolator);
    fadeOutAnimator.setDuration(shortDuration);
    fadeOutAnimator.addUpdateListener(new IconAnimationUpdateListener(this, 0));
    fadeOutAnimator.addListener(new IconAnimationListener(this, 1));
  }

  @Override
  public final void tearDown() {
    if (editText != null) {
      // Posted to the edit text's queue, so it runs after the work currently on that view's
      // thread.
      editText.post(new DispatchRunnable(5, this));
    }
  }

  public final void animateEndIcon(boolean show) {
    // When isEndIconVisible() already equals the target state, the animation is started and ended
    // at once, jumping straight to the final values.
    boolean shouldSkipAnimation = textInputLayout.isEndIconVisible() == show;
    // A repeated show request does not restart a show already running; a hide request always
    // cancels the show set and starts the fade-out.
    if (show && !animatorSet.isRunning()) {
      fadeOutAnimator.cancel();
      animatorSet.start();
      if (shouldSkipAnimation) {
        animatorSet.end();
      }
    } else if (!show) {
      animatorSet.cancel();
      fadeOutAnimator.start();
      if (shouldSkipAnimation) {
        fadeOutAnimator.end();
      }
    }
  }

  public final boolean shouldShowEndIcon() {
    // All three conditions must hold; for example a focused but empty field returns false.
    return editText != null
        && (editText.hasFocus() || endIconView.hasFocus())
        && editText.getText().length() > 0;
  }
}
