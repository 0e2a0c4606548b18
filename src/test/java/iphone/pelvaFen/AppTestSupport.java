package iphone.pelvaFen;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import android.widget.Toast;

import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.util.EnumSet;
import java.util.Map;
import java.util.concurrent.TimeUnit;
import java.util.function.BooleanSupplier;
import java.util.function.Predicate;

import org.junit.After;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.runner.RunWith;
import androidx.test.runner.lifecycle.ActivityLifecycleMonitorRegistry;
import androidx.test.runner.lifecycle.Stage;

import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import stubserver.WallpaperServer;

/** Base of the app's tests: the stand-in server runs in this process and starts each test afresh. */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTestSupport {

    protected static WallpaperServer server;

    @BeforeClass
    public static void startServer() throws Exception {
        server = WallpaperServer.start();
    }

    @Before
    public void resetServer() {
        server.load();
    }

    /**
     * The test's screens finish when it ends: MainActivity's start-up check runs 2 s later on a thread of its
     * own, and it skips a finishing screen instead of reaching into the next test.
     */
    @After
    public void finishScreens() throws Exception {
        for (Stage stage : EnumSet.range(Stage.CREATED, Stage.STOPPED)) {
            for (Activity activity : ActivityLifecycleMonitorRegistry.getInstance().getActivitiesInStage(stage)) {
                activity.finish();
            }
        }
        // Material's snackbar queue outlives the test too: a snackbar of a screen that ends here (never destroyed
        // under the test) would stay current, and the next test's snackbar would wait behind it, held only weakly.
        Class<?> queue = Class.forName("com.google.android.material.snackbar.SnackbarManager");
        Method instance = queue.getDeclaredMethod("getInstance");
        instance.setAccessible(true);
        for (String record : new String[] {"currentSnackbar", "nextSnackbar"}) {
            Field field = queue.getDeclaredField(record);
            field.setAccessible(true);
            field.set(instance.invoke(null), null);
        }
    }

    /** Runs the main looper while the app's background work (server calls, executors) finishes. */
    public static void settle(long millis) {
        for (long waited = 0; waited < millis; waited += 100) {
            ShadowLooper.idleMainLooper(100, TimeUnit.MILLISECONDS);
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                Thread.currentThread().interrupt();
            }
        }
    }

    /** The activity that the app started last, launched as Android would, or null. */
    public static Activity launchNext() {
        Intent next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        if (next == null) return null;
        try {
            return Robolectric.buildActivity(Class.forName(next.getComponent().getClassName()).asSubclass(Activity.class), next)
                    .setup().get();
        } catch (ClassNotFoundException e) {
            throw new IllegalStateException(e);
        }
    }

    /** Waits (running the main looper) until the condition holds, at most about the given time. */
    public static boolean waitFor(BooleanSupplier condition, int millis) {
        for (int waited = 0; waited < millis && !condition.getAsBoolean(); waited += 100) {
            settle(100);
        }
        return condition.getAsBoolean();
    }

    /** The last request of this "tip" that the stand-in server received, or null. */
    public static Map<String, String> lastRequest(String tip) {
        Map<String, String> found = null;
        for (Map<String, String> request : server.requests) {
            if (tip.equals(request.get("tip"))) found = request;
        }
        return found;
    }

    /** The text of the toast shown last (the app's own toast layout, or a plain one). */
    public static String lastToast() {
        Toast toast = ShadowToast.getLatestToast();
        TextView text = toast == null || toast.getView() == null ? null : toast.getView().findViewById(R.id.text);
        return text != null ? text.getText().toString() : ShadowToast.getTextOfLatestToast();
    }

    /** The first view, depth first, that matches and that is shown with all views above it, or null. */
    public static View findShown(View view, Predicate<View> match) {
        if (view.getVisibility() != View.VISIBLE) return null;
        if (match.test(view)) return view;
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                View found = findShown(((ViewGroup) view).getChildAt(i), match);
                if (found != null) return found;
            }
        }
        return null;
    }

    /** The first shown view whose text is the given one, or null. */
    public static View findText(View view, String text) {
        return findShown(view, v -> v instanceof TextView && text.contentEquals(((TextView) v).getText()));
    }
}
