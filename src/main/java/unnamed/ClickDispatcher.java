package unnamed;

import android.os.Message;
import android.view.View;

/** Kind 2: a click on an AlertController's button sends that button's message, then dismisses the dialog. */
public final class ClickDispatcher implements View.OnClickListener {
    public final int kind;
    public final AlertController controller;

    public ClickDispatcher(int kind, AlertController controller) {
        this.kind = kind;
        this.controller = controller;
    }

    @Override
    public void onClick(View view) {
        AlertController c = controller;
        Message message = null;
        if (view == c.positiveButton && c.positiveButtonMessage != null) {
            message = Message.obtain(c.positiveButtonMessage);
        } else if (view == c.negativeButton && c.negativeButtonMessage != null) {
            message = Message.obtain(c.negativeButtonMessage);
        } else if (view == c.neutralButton && c.neutralButtonMessage != null) {
            message = Message.obtain(c.neutralButtonMessage);
        }
        if (message != null) {
            message.sendToTarget();
        }
        // Posted, so the dialog is dismissed after the button's listener has run.
        c.buttonHandler.obtainMessage(ButtonHandler.MSG_DISMISS_DIALOG, c.dialogInterface).sendToTarget();
    }
}
