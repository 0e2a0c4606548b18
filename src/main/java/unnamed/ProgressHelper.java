/*
 * Shows one indeterminate, non-cancelable ProgressDialog at a time. Each show first dismisses the
 * dialog shown before it.
 */
package unnamed;

import android.app.Activity;
import android.app.ProgressDialog;

/** Holds one waiting dialog. */
public final class ProgressHelper {
    public final int mode;
    public ProgressDialog dialog;

    public ProgressHelper(int mode) {
        this.mode = mode;
    }

    public final void show(Activity activity, String message) {
        if (dialog != null) {
            dialog.dismiss();
        }
        dialog = ProgressDialog.show(activity, null, message, true, false);
    }
}
