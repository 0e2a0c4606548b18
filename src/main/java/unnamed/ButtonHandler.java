/*
 * msg.obj must match the message: a click listener for the button ids, the dialog itself for
 * dismissal. Any other id is ignored.
 */
package unnamed;

import android.content.DialogInterface;
import android.os.Handler;
import android.os.Message;

import androidx.appcompat.app.AppCompatDialog;

import java.lang.ref.WeakReference;

/** Runs an AlertController's button messages: a button id calls its click listener, 1 dismisses the dialog. */
public final class ButtonHandler extends Handler {
    public static final int MSG_DISMISS_DIALOG = 1;
    /**
     * Held weakly so a pending message does not keep the dialog alive. It becomes the dialog
     * argument of the click.
     */
    public WeakReference<AppCompatDialog> dialogRef;

    @Override
    public void handleMessage(Message msg) {
        // The DialogInterface button constants are negative, so they cannot collide with
        // MSG_DISMISS_DIALOG.
        switch (msg.what) {
            case DialogInterface.BUTTON_POSITIVE:
            case DialogInterface.BUTTON_NEGATIVE:
            case DialogInterface.BUTTON_NEUTRAL:
                ((DialogInterface.OnClickListener) msg.obj).onClick(dialogRef.get(), msg.what);
                break;
            case MSG_DISMISS_DIALOG:
                ((DialogInterface) msg.obj).dismiss();
                break;
            default:
        }
    }
}
