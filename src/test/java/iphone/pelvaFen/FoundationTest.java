package iphone.pelvaFen;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import android.app.Activity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import ru.pelvaFen.FonApplication;
import ru.pelvaFen.ui.activities.FeedbackActivity;
import unnamed.PreferenceStore;

/** The shared foundation: the one preference store, the start-up counters and the app's language. */
public class FoundationTest extends AppTestSupport {

    @Test
    public void installIdIsKeptAcrossStartsWhileTheSessionCountGrows() {
        FonApplication app = (FonApplication) RuntimeEnvironment.getApplication();
        String id = app.installId;
        int sessions = FonApplication.sessionCount;
        assertFalse(id.isEmpty());

        app.onCreate(); // the next start of the process reads the same store
        assertEquals(id, app.installId);
        assertEquals(sessions + 1, FonApplication.sessionCount);
        // the static form of the store reads what the instance form wrote
        assertEquals(sessions + 1, PreferenceStore.getInt(app, "app_session", 0));
    }

    @Test
    public void screensUseTheLanguageChosenInTheSettings() {
        new PreferenceStore(RuntimeEnvironment.getApplication()).putString("lang", "ru");
        Activity screen = Robolectric.buildActivity(FeedbackActivity.class).setup().get();
        assertEquals("ru", screen.getResources().getConfiguration().getLocales().get(0).getLanguage());
        assertEquals("ru", FonApplication.language);
    }
}
