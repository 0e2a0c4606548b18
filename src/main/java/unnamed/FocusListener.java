/*
 * Each feedback field gets its own instance, which switches that field's background to the focused
 * colour when it gains focus and back to the plain colour when it loses it.
 */
package unnamed;

import android.view.View;

import iphone.pelvaFen.R;

import ru.pelvaFen.ui.activities.FeedbackActivity;

/**
 * Highlights the feedback field that has the focus (0 name, 1 e-mail, 2 message).
 */
public final class FocusListener implements View.OnFocusChangeListener {

    public final FeedbackActivity activity;
    public final int field;

    public FocusListener(FeedbackActivity activity, int field) {
        this.activity = activity;
        this.field = field;
    }

    @Override
    public void onFocusChange(View view, boolean hasFocus) {
        // Any field number other than 0 or 1 selects the message input; the view is looked up on
        // the activity at each focus change.
        View input = field == 0 ? activity.nameInput : field == 1 ? activity.emailInput : activity.messageInput;
        input.setBackgroundColor(ColorResolver.getColor(activity,
                hasFocus ? R.color.bg_et_feedback_focused : R.color.bg_et_feedback));
    }
}
