package unnamed;

import android.content.DialogInterface;
import android.widget.AutoCompleteTextView;

/** A dropdown's popup (or a dialog) was dismissed; the dropdown end icon closes with it. */
public final class DismissListener implements AutoCompleteTextView.OnDismissListener, DialogInterface.OnDismissListener {
    public final Object target;

    public DismissListener(Object target) {
        this.target = target;
    }

    @Override
    public void onDismiss() {
        DropdownMenuDelegate delegate = (DropdownMenuDelegate) target;
        // Marks the dismissal, so an icon tap within 300 ms (the one that dismissed it) does not reopen it.
        delegate.dropdownClicked = true;
        delegate.lastTouchTime = android.os.SystemClock.uptimeMillis();
        delegate.setDropdownOpen(false);
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
    }
}
