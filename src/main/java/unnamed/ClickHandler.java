package unnamed;

import android.text.Editable;
import android.view.View;

/** Click listener shared by several views; the kind given to the constructor says what a click does. */
public final class ClickHandler implements View.OnClickListener {
    public final int kind;
    public final Object target;

    public ClickHandler(int kind, Object target) {
        this.kind = kind;
        this.target = target;
    }

    @Override
    public void onClick(View view) {
        switch (kind) {
            case 2: {
                // The clear-text end icon empties the field.
                ClearTextEndIconDelegate delegate = (ClearTextEndIconDelegate) target;
                if (delegate.editText == null) {
                    return;
                }
                Editable text = delegate.editText.getText();
                if (text != null) {
                    text.clear();
                }
                delegate.endLayout.refreshIconState(delegate);
                return;
            }
            case 4:
                // A file row in the folder chooser: only folders are opened.
                return;
            case 5:
                // The dropdown end icon opens or closes the popup.
                ((DropdownMenuDelegate) target).toggleDropdown();
                return;
            case 18:
                // The delete-user dialog's confirm button.
                ((DeleteUserDialog) target).deleteUser();
                return;
            default:
        }
    }
}
