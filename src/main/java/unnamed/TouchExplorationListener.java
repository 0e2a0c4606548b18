/*
 * Listens for the accessibility manager's touch-exploration switch and changes the accessibility
 * importance of the end icon that a DropdownMenuDelegate holds; the listener keeps no state of its
 * own.
 */
package unnamed;

import android.text.InputType;
import android.view.View;
import android.view.accessibility.AccessibilityManager;

/** With touch exploration on, a non-editable dropdown's end icon is hidden from accessibility. */
public final class TouchExplorationListener implements AccessibilityManager.TouchExplorationStateChangeListener {
    public final DropdownMenuDelegate delegate;

    public TouchExplorationListener(DropdownMenuDelegate delegate) {
        this.delegate = delegate;
    }

    @Override
    public void onTouchExplorationStateChanged(boolean enabled) {
        // Acts only when a dropdown exists and its input type is TYPE_NULL, so it takes no typed
        // text; turning exploration off marks the icon important again.
        if (delegate.dropdown != null && delegate.dropdown.getInputType() == InputType.TYPE_NULL) {
            delegate.endIconView.setImportantForAccessibility(
                    enabled ? View.IMPORTANT_FOR_ACCESSIBILITY_NO : View.IMPORTANT_FOR_ACCESSIBILITY_YES);
        }
    }
}
