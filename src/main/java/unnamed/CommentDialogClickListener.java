/*
 * Handles both buttons of the comment prompt through one class. Every click dismisses the dialog.
 * Only which 1 starts FeedbackActivity first, and only while an activity is attached.
 */
package unnamed;

import android.content.Intent;
import android.view.View;

import ru.pelvaFen.ui.activities.FeedbackActivity;

// The comment prompt's buttons: 0 "no" closes it, 1 "yes" opens the feedback screen.
public final class CommentDialogClickListener implements View.OnClickListener {

    public final CommentDialogFragment dialog;
    public final int which;

    public CommentDialogClickListener(CommentDialogFragment dialog, int which) {
        this.dialog = dialog;
        this.which = which;
    }

    @Override
    public void onClick(View view) {
        // A detached fragment has no activity, so the feedback screen is skipped but the dialog
        // still closes.
        if (which == 1 && dialog.getActivity() != null) {
            dialog.startActivity(new Intent(dialog.getActivity(), FeedbackActivity.class));
        }
        dialog.dismiss();
    }
}
