/*
 * Drives the exposed-dropdown end icon of a TextInputLayout whose edit text must be an
 * AutoCompleteTextView: it supplies the icon, its description and its listeners, and opens or
 * closes the popup. The open state lives in dropdownOpen, which isIconChecked reports and
 * toggleDropdown flips, pairing each flip with showDropDown or dismissDropDown. dropdownClicked
 * and lastTouchTime work together so that toggleDropdown swallows a second toggle that arrives
 * within 300 ms of one an accessibility event already handled. initAnimators must run before
 * setEditText, the event callbacks and any toggle, because setDropdownOpen dereferences the
 * animators it builds.
 */
package unnamed;

import android.animation.TimeInterpolator;
import android.animation.ValueAnimator;
import android.content.Context;
import android.os.SystemClock;
import android.text.InputType;
import android.view.View;
import android.view.accessibility.AccessibilityEvent;
import android.view.accessibility.AccessibilityManager;
import android.widget.AutoCompleteTextView;
import android.widget.EditText;
import android.widget.Spinner;

import androidx.core.view.accessibility.AccessibilityNodeInfoCompat;

import com.google.android.material.animation.AnimationUtils;
import com.google.android.material.motion.MotionUtils;
import com.google.android.material.textfield.TextInputLayout;

import iphone.pelvaFen.R;

public final class DropdownMenuDelegate extends EndIconDelegate {
   public final ClickHandler clickListener = new ClickHandler(5, this);
   public AccessibilityManager accessibilityManager;
   public AutoCompleteTextView dropdown;
   public final EndIconFocusListener focusChangeListener = new EndIconFocusListener(this, 1);
   public boolean dropdownOpen;
   /**
    * Starting at Long.MAX_VALUE makes the first elapsed value in toggleDropdown negative, which
    * clears dropdownClicked instead of treating the first toggle as a recent one.
    */
   public long lastTouchTime = Long.MAX_VALUE;
   public final TimeInterpolator interpolator;
   public ValueAnimator showAnimator;
   public ValueAnimator hideAnimator;
   public final TouchExplorationListener touchExplorationListener = new TouchExplorationListener(this);
   public final int hideDuration;
   public final int showDuration;
   public boolean editTextHasFocus;
   public boolean dropdownClicked;

   public DropdownMenuDelegate(EndCompoundLayout endLayout) {
      super(endLayout);
      // Show and hide durations read the same theme attribute, so they differ only when the theme
      // leaves it unset: 67 ms for show and 50 ms for hide.
      this.showDuration = MotionUtils.resolveThemeDuration(endLayout.getContext(), R.attr.motionDurationShort3, 67);
      this.hideDuration = MotionUtils.resolveThemeDuration(endLayout.getContext(), R.attr.motionDurationShort3, 50);
      this.interpolator = MotionUtils
         .resolveThemeInterpolator(endLayout.getContext(), R.attr.motionEasingLinearInterpolator, AnimationUtils.LINEAR_INTERPOLATOR);
   }

   @Override
   public final void afterEditTextChanged() {
      // Under touch exploration, an editable dropdown's popup is closed after each text change
      // unless the end icon holds focus.
      if (this.accessibilityManager.isTouchExplorationEnabled() && this.dropdown.getInputType() != InputType.TYPE_NULL && !endIconView.hasFocus()) {
         this.dropdown.dismissDropDown();
      }
      // Posting defers the runnable to the view's message queue, so it runs after this text-change
      // callback returns rather than inside it.
      this.dropdown.post(new DispatchRunnable(15, this));
   }

   @Override
   public final int getEndIconContentDescription() {
      return R.string.exposed_dropdown_menu_content_description;
   }

   @Override
   public final int getEndIconDrawable() {
      return R.drawable.mtrl_dropdown_arrow;
   }

   @Override
   public final View.OnFocusChangeListener getEditTextFocusListener() {
      return this.focusChangeListener;
   }

   @Override
   public final View.OnClickListener getClickListener() {
      return this.clickListener;
   }

   @Override
   public final AccessibilityManager.TouchExplorationStateChangeListener getTouchExplorationListener() {
      return this.touchExplorationListener;
   }

   @Override
   public final boolean isBoxBackgroundModeSupported(int boxBackgroundMode) {
      // Every box background mode is accepted except BOX_BACKGROUND_NONE.
      return boxBackgroundMode != TextInputLayout.BOX_BACKGROUND_NONE;
   }

   @Override
   public final boolean isIconChecked() {
      return this.dropdownOpen;
   }

   @Override
   public final void setEditText(EditText editText) {
      if (editText instanceof AutoCompleteTextView) {
         this.dropdown = (AutoCompleteTextView) editText;
         this.dropdown.setOnTouchListener(new ScrollTouchListener(3, this));
         this.dropdown.setOnDismissListener(new DismissListener(this));
         // AutoCompleteTextView applies a threshold of 1 for any value at or below zero, so
         // filtering starts from the first typed character.
         this.dropdown.setThreshold(0);
         textInputLayout.setErrorIconDrawable(null);
         // A non-editable field under touch exploration is hidden from accessibility.
         if (editText.getInputType() == InputType.TYPE_NULL && this.accessibilityManager.isTouchExplorationEnabled()) {
            this.endIconView.setImportantForAccessibility(View.IMPORTANT_FOR_ACCESSIBILITY_NO);
         }
         textInputLayout.setEndIconVisible(true);
      } else {
         // Throws, as the library does.
         throw new RuntimeException("EditText needs to be an AutoCompleteTextView if an Exposed Dropdown Menu is being used.");
      }
   }

   @Override
   public final void onInitializeAccessibilityNodeInfo(AccessibilityNodeInfoCompat accessibilityNodeInfoCompat) {
      // Non-editable input (TYPE_NULL) is reported with the Spinner class name so accessibility
      // services treat the field as a selector.
      if (this.dropdown.getInputType() == InputType.TYPE_NULL) {
         accessibilityNodeInfoCompat.setClassName(Spinner.class.getName());
      }
      // The hint is cleared from the node only when the node says it is currently showing hint
      // text.
      if (accessibilityNodeInfoCompat.isShowingHintText()) {
         accessibilityNodeInfoCompat.setHintText(null);
      }
   }

   @Override
   public final void onPopulateAccessibilityEvent(AccessibilityEvent accessibilityEvent) {
      // Only non-editable dropdowns react here; editable ones return early. After a toggle,
      // setting dropdownClicked and lastTouchTime makes toggleDropdown ignore the matching click
      // that follows within 300 ms.
      if (this.accessibilityManager.isEnabled()) {
         if (this.dropdown.getInputType() != InputType.TYPE_NULL) {
            return;
         }
         // A focus event while dropdownOpen is true but no popup is showing marks a stale flag;
         // toggling from true sets it false and dismisses, bringing the state back in line.
         boolean shouldToggle = (accessibilityEvent.getEventType() == AccessibilityEvent.TYPE_VIEW_ACCESSIBILITY_FOCUSED || accessibilityEvent.getEventType() == AccessibilityEvent.TYPE_VIEW_FOCUSED)
            && this.dropdownOpen
            && !this.dropdown.isPopupShowing();
         if (accessibilityEvent.getEventType() == AccessibilityEvent.TYPE_VIEW_CLICKED || shouldToggle) {
            this.toggleDropdown();
            this.dropdownClicked = true;
            this.lastTouchTime = SystemClock.uptimeMillis();
         }
      }
   }

   @Override
   public final void initAnimators() {
      // The show animator runs 0 to 1 and the hide animator runs 1 to 0, with the same
      // interpolator; only the hide animator also gets an AnimatorListener.
      ValueAnimator showAnimator = ValueAnimator.ofFloat(0.0F, 1.0F);
      showAnimator.setInterpolator(this.interpolator);
      showAnimator.setDuration(this.showDuration);
      showAnimator.addUpdateListener(new UpdateListener(1, this));
      this.showAnimator = showAnimator;

      ValueAnimator hideAnimator = ValueAnimator.ofFloat(1.0F, 0.0F);
      hideAnimator.setInterpolator(this.interpolator);
      hideAnimator.setDuration(this.hideDuration);
      hideAnimator.addUpdateListener(new UpdateListener(1, this));
      this.hideAnimator = hideAnimator;

      hideAnimator.addListener(new AnimatorListener(2, this));
      // The accessibility manager is fetched only here, so afterEditTextChanged(), setEditText() and
      // onPopulateAccessibilityEvent() depend on initAnimators() having run first.
      this.accessibilityManager = (AccessibilityManager) this.context.getSystemService(Context.ACCESSIBILITY_SERVICE);
   }

   @Override
   public final void tearDown() {
      // dropdown is still null when setEditText was never called or threw, so there are no
      // listeners to detach.
      if (this.dropdown != null) {
         this.dropdown.setOnTouchListener(null);
         this.dropdown.setOnDismissListener(null);
      }
   }

   /**
    * Nothing happens when the requested state equals the current one, so repeated calls start no
    * animation.
    */
   public final void setDropdownOpen(boolean open) {
      if (this.dropdownOpen != open) {
         this.dropdownOpen = open;
         this.showAnimator.cancel();
         this.hideAnimator.start();
      }
   }

   /**
    * Example: an accessibility event toggles at t=1000, then sets dropdownClicked and
    * lastTouchTime=1000. A toggle at 1200 sees elapsed 200 with the flag set, so it only clears
    * the flag. A toggle at 1400 finds the flag clear and flips the state.
    */
   public final void toggleDropdown() {
      if (this.dropdown == null) {
         return;
      }
      // A toggle shortly after the last one is ignored
      long elapsed = SystemClock.uptimeMillis() - this.lastTouchTime;
      // A negative elapsed value covers the initial Long.MAX_VALUE; anything past 300 ms expires a
      // pending flag.
      if (elapsed < 0L || elapsed > 300L) {
         dropdownClicked = false;
      }
      if (!dropdownClicked) {
         setDropdownOpen(!this.dropdownOpen);
         if (this.dropdownOpen) {
            // Focus is requested before the popup is shown so the field that owns the popup is
            // focused while it is open.
            this.dropdown.requestFocus();
            this.dropdown.showDropDown();
         } else {
            this.dropdown.dismissDropDown();
         }
      } else {
         dropdownClicked = false;
      }
   }
}
