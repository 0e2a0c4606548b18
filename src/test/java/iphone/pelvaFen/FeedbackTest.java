/*
 * Drives the feedback screen under Robolectric against `server`. With a profile in
 * `FonApplication.instance.userInfo`, the name and email fields come prefilled, and a padded
 * message is sent trimmed together with the install id, after which the screen finishes. With no
 * profile and a blank message, an error toast shows, `lastRequest("mess")` finds nothing and the
 * screen stays open.
 */
package iphone.pelvaFen;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import java.util.Map;

import org.junit.Test;
import org.robolectric.Robolectric;

import ru.pelvaFen.FonApplication;
import ru.pelvaFen.ui.activities.FeedbackActivity;
import unnamed.UserProfile;

/** The feedback form, sent to the stand-in server. */
public class FeedbackTest extends AppTestSupport {

    @Test
    public void feedbackPrefilledFromTheAccountIsSentThenTheFormCloses() {
        UserProfile user = new UserProfile(10, false);
        user.name = "ann";
        user.email = "ann@example.com";
        // Set before the activity is built, because the prefill is checked right after `setup()`.
        FonApplication.instance.userInfo = user;
        FeedbackActivity feedback = Robolectric.buildActivity(FeedbackActivity.class).setup().get();
        assertEquals("ann", feedback.nameInput.getText().toString());
        assertEquals("ann@example.com", feedback.emailInput.getText().toString());

        feedback.messageInput.setText("  Nice pictures  ");
        feedback.sendButton.performClick();
        // The test waits for the screen to finish, with a limit of 10000, instead of checking
        // right after the click.
        assertTrue(waitFor(() -> feedback.isFinishing(), 10000));
        assertEquals(feedback.getString(R.string.message_sent), lastToast());
        assertEquals("", feedback.messageInput.getText().toString());
        Map<String, String> sent = server.feedback.get(0);
        assertEquals("ann", sent.get("name"));
        assertEquals("ann@example.com", sent.get("email"));
        // The padding on both sides is trimmed before sending: "  Nice pictures  " arrives as
        // "Nice pictures".
        assertEquals("Nice pictures", sent.get("mess"));
        assertEquals(FonApplication.instance.installId, sent.get("user"));
    }

    @Test
    public void anEmptyMessageIsRefusedAndNothingIsSent() {
        FonApplication.instance.userInfo = null;
        FeedbackActivity feedback = Robolectric.buildActivity(FeedbackActivity.class).setup().get();
        assertEquals("", feedback.emailInput.getText().toString());
        feedback.messageInput.setText("   ");
        feedback.sendButton.performClick();
        settle(500);
        assertEquals(feedback.getString(R.string.error_empty_message), lastToast());
        assertNull(lastRequest("mess"));
        assertFalse(feedback.isFinishing());
    }
}
