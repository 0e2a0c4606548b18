/*
 * Serves as the focus listener for both end-icon delegates, choosing the behaviour by kind. Kind 0
 * treats target as a ClearTextEndIconDelegate and any other kind as a DropdownMenuDelegate, so
 * target must match kind or the cast throws.
 */
package unnamed;

import android.view.View;

/** Focus listener of the end-icon delegates: kind 0 the clear-text icon, kind 1 the dropdown. */
public final class EndIconFocusListener implements View.OnFocusChangeListener {
    public final Object target;
    public final int kind;

    public EndIconFocusListener(Object target, int kind) {
        this.target = target;
        this.kind = kind;
    }

    @Override
    public void onFocusChange(View view, boolean hasFocus) {
        if (kind == 0) {
            ClearTextEndIconDelegate delegate = (ClearTextEndIconDelegate) target;
            // The clear-text path ignores hasFocus and recomputes whether the icon should show
            // from the delegate's own state.
            delegate.animateEndIcon(delegate.shouldShowEndIcon());
            return;
        }
        DropdownMenuDelegate delegate = (DropdownMenuDelegate) target;
        delegate.editTextHasFocus = hasFocus;
        delegate.endLayout.refreshIconState(delegate);
        // When focus is lost, the dropdown is closed and its click flag is reset.
        if (!hasFocus) {
            delegate.setDropdownOpen(false);
            delegate.dropdownClicked = false;
        }
    }
}
