/*
 * Drives the launcher's splash screen twice in a row under Robolectric and checks which screen
 * each launch opens. The first launch must go straight to DeviceActivity, set the static
 * SplashActivity.sFirstLaunchPending flag and store "first_start_app" as false. The second launch
 * must show the splash image, hold it for about a second, then open MainActivity with the
 * "Notification" extra passed on. The two launches share the application's preferences and that
 * static flag, so the second launch's expectations rely on the first one running before it.
 */
package iphone.pelvaFen;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.widget.ImageView;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowApplication;

import ru.pelvaFen.ui.activities.DeviceActivity;
import ru.pelvaFen.ui.activities.MainActivity;
import ru.pelvaFen.ui.activities.SplashActivity;
import unnamed.PreferenceStore;

/** The launcher's splash and the screen it opens next. */
public class StartChainTest extends AppTestSupport {

    @Test
    public void firstLaunchOpensTheDeviceScreenAndLaterOnesTheMainScreenAfterASecondOfSplash() {
        Application app = RuntimeEnvironment.getApplication();
        ShadowApplication shadow = shadowOf(app);
        // Clears the static flag, which can outlive a single activity in the same JVM, so the
        // check after the first launch shows that this launch set it.
        SplashActivity.sFirstLaunchPending = false;

        // First launch: no splash layout, straight on to the device screen.
        SplashActivity first = Robolectric.buildActivity(SplashActivity.class).setup().get();
        settle(100);
        Intent next = shadow.getNextStartedActivity();
        assertEquals(DeviceActivity.class.getName(), next.getComponent().getClassName());
        assertTrue(first.isFinishing());
        assertTrue(SplashActivity.sFirstLaunchPending);
        // The default of true means a missing key fails here as well, so the first launch has to
        // write false explicitly.
        assertFalse(new PreferenceStore(app).getBoolean("first_start_app", true));

        // Next launch: the splash image stays at least a second, then the main screen opens.
        SplashActivity second = Robolectric.buildActivity(SplashActivity.class,
                new Intent(app, SplashActivity.class).putExtra("Notification", "best")).setup().get();
        ImageView image = second.findViewById(R.id.image);
        assertNotNull(image.getDrawable());
        // Waits 900 ms and then another 200 ms, so the splash's one-second minimum falls between
        // the two checks: no screen has opened by 900 ms, and MainActivity has opened by 1100 ms.
        settle(900);
        // peekNextStartedActivity does not remove the intent from the queue, so the
        // getNextStartedActivity call below still sees the first screen that is started.
        assertNull(shadow.peekNextStartedActivity());
        assertFalse(second.isFinishing());
        settle(200);
        next = shadow.getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("best", next.getStringExtra("Notification"));
        assertTrue(second.isFinishing());
        // An empty queue shows the second launch started exactly one screen.
        assertNull(shadow.getNextStartedActivity());
    }
}
