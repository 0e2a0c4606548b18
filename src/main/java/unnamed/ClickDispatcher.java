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
        Message message = null;
        if (view == controller.positiveButton && controller.positiveButtonMessage != null) {
            message = Message.obtain(controller.positiveButtonMessage);
        } else if (view == controller.negativeButton && controller.negativeButtonMessage != null) {
            message = Message.obtain(controller.negativeButtonMessage);
        } else if (view == controller.neutralButton && controller.neutralButtonMessage != null) {
            message = Message.obtain(controller.neutralButtonMessage);
        }
        if (message != null) {
            message.sendToTarget();
        }
        // Posted, so the dialog is dismissed after the button's listener has run.
        controller.buttonHandler.obtainMessage(ButtonHandler.MSG_DISMISS_DIALOG, controller.dialogInterface).sendToTarget();
    }
}
