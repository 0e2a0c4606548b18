/*
 * Installs an EndIconDelegate as the custom, checkable end icon of a TextInputLayout and routes
 * the layout's events to it. attach() first checks the box background mode, then copies the
 * delegate's drawable, description and listeners into the layout. It wraps the accessibility
 * callbacks so the delegate runs after the layout's default handling, runs initAnimators, and
 * wires the EditText last. refreshIconState copies the delegate's checked state onto the icon view
 * whenever a delegate reports a change.
 */
package unnamed;

import android.content.Context;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.view.accessibility.AccessibilityEvent;
import android.view.accessibility.AccessibilityManager;
import android.widget.Checkable;
import android.widget.EditText;

import androidx.core.view.accessibility.AccessibilityNodeInfoCompat;

import com.google.android.material.textfield.TextInputLayout;

/**
 * The end icon area of a TextInputLayout, in the role of Material's package-private class of that name:
 * attach() makes an EndIconDelegate the layout's (custom) end icon and wires it to the layout's EditText.
 */
public class EndCompoundLayout {
    public final TextInputLayout textInputLayout;

    public EndCompoundLayout(TextInputLayout textInputLayout) {
        this.textInputLayout = textInputLayout;
    }

    public Context getContext() {
        return textInputLayout.getContext();
    }

    public void setEndIconVisible(boolean visible) {
        textInputLayout.setEndIconVisible(visible);
    }

    /** Shows the delegate's checked state on the end icon (the dropdown arrow turns with it). */
    public void refreshIconState(EndIconDelegate delegate) {
        // Only a Checkable icon view can hold the checked state; otherwise only the drawable state
        // is refreshed.
        if (delegate.endIconView instanceof Checkable) {
            ((Checkable) delegate.endIconView).setChecked(delegate.isIconChecked());
        }
        // Refreshing the drawable state lets a state-list drawable pick up the checked state that
        // was just set.
        textInputLayout.refreshEndIconDrawableState();
    }

    public void attach(final EndIconDelegate delegate) {
        int boxBackgroundMode = textInputLayout.getBoxBackgroundMode();
        // This runs before anything is changed, so an unsupported mode throws and leaves the
        // layout as it was.
        if (!delegate.isBoxBackgroundModeSupported(boxBackgroundMode)) {
            throw new IllegalStateException("The current box background mode " + boxBackgroundMode
                    + " is not supported by this end icon.");
        }
        // Custom mode hands the icon's look and clicks to the delegate, and the checkable flag is
        // what lets refreshIconState's checked state show.
        textInputLayout.setEndIconMode(TextInputLayout.END_ICON_CUSTOM);
        textInputLayout.setEndIconCheckable(true);
        // Both values are resource ids; the base delegate returns 0 for each.
        textInputLayout.setEndIconDrawable(delegate.getEndIconDrawable());
        textInputLayout.setEndIconContentDescription(delegate.getEndIconContentDescription());
        textInputLayout.setEndIconOnClickListener(delegate.getClickListener());
        // This listener is for the icon view itself, not the EditText, and a null from the
        // delegate clears any earlier listener.
        delegate.endIconView.setOnFocusChangeListener(delegate.getFocusChangeListener());
        // Each override calls super first, so the layout's own node info and event content are
        // filled in before the delegate adds to them.
        textInputLayout.setTextInputAccessibilityDelegate(new TextInputLayout.AccessibilityDelegate(textInputLayout) {
            @Override
            public void onInitializeAccessibilityNodeInfo(View host, AccessibilityNodeInfoCompat info) {
                super.onInitializeAccessibilityNodeInfo(host, info);
                delegate.onInitializeAccessibilityNodeInfo(info);
            }

            @Override
            public void onPopulateAccessibilityEvent(View host, AccessibilityEvent event) {
                super.onPopulateAccessibilityEvent(host, event);
                delegate.onPopulateAccessibilityEvent(event);
            }
        });
        // The animators are set up after the icon is configured and before the EditText is wired,
        // so they exist before text or focus callbacks reach the delegate.
        delegate.initAnimators();
        // A touch-exploration listener is registered with the system only when the delegate
        // supplies one; the base delegate returns null.
        AccessibilityManager.TouchExplorationStateChangeListener touchListener = delegate.getTouchExplorationListener();
        if (touchListener != null) {
            ((AccessibilityManager) getContext().getSystemService(Context.ACCESSIBILITY_SERVICE))
                    .addTouchExplorationStateChangeListener(touchListener);
        }
        EditText editText = textInputLayout.getEditText();
        // Without an EditText, the focus listener, the text watcher and setEditText are all
        // skipped.
        if (editText == null) {
            return;
        }
        // This replaces any focus listener the EditText already had.
        editText.setOnFocusChangeListener(delegate.getEditTextFocusListener());
        // Only afterTextChanged is forwarded; the other two methods are empty because the
        // interface requires them.
        editText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                delegate.afterEditTextChanged();
            }
        });
        // setEditText runs after both listeners are in place.
        delegate.setEditText(editText);
    }
}
