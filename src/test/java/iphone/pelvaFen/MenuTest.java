/*
 * Tests the toolbar and overflow popup that the server config shapes, the best-of notifications
 * and their daily WorkManager check, the update and new-app notices, and the rate prompt. Setup
 * resets the static config and pro flag, fakes a validated network and installs a WorkManager that
 * runs its work synchronously. `openMain` waits for `ConfigHolder` to be filled before any menu
 * state is read. The helpers read toolbar item and popup row visibility, reopen the popup before
 * each row tap, and take the next started intent or a posted notification by id, which each test
 * compares against the config it put on `server`.
 */
package iphone.pelvaFen;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkCapabilities;
import android.view.Menu;
import android.view.View;

import androidx.appcompat.widget.SwitchCompat;
import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.DialogFragment;
import androidx.work.Configuration;
import androidx.work.WorkInfo;
import androidx.work.WorkManager;
import androidx.work.impl.WorkManagerImpl;
import androidx.work.impl.utils.SynchronousExecutor;
import androidx.work.impl.utils.taskexecutor.WorkManagerTaskExecutor;

import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowNetworkCapabilities;

import ru.pelvaFen.FonApplication;
import ru.pelvaFen.ui.activities.FeedbackActivity;
import ru.pelvaFen.ui.activities.MainActivity;
import ru.pelvaFen.ui.activities.PreviewImageActivity;
import ru.pelvaFen.ui.activities.SettingsActivity;
import ru.pelvaFen.ui.activities.SettingsAutoWallpaperActivity;
import unnamed.CommentDialogFragment;
import unnamed.ConfigHolder;
import unnamed.PreferenceStore;

/** The config-driven toolbar and overflow menu, best-of notifications, update and new-app notices, the rate prompt. */
public class MenuTest extends AppTestSupport {

    private final Application app = RuntimeEnvironment.getApplication();

    @Before
    public void freshRun() throws Exception {
        // The run's config and the pro flag are statics that outlive a test.
        ConfigHolder.instance.config = null;
        FonApplication.proFlag = 0;
        // A working network (the best-of check waits for one).
        ConnectivityManager network = app.getSystemService(ConnectivityManager.class);
        NetworkCapabilities capabilities = ShadowNetworkCapabilities.newInstance();
        shadowOf(capabilities).addCapability(NetworkCapabilities.NET_CAPABILITY_INTERNET);
        shadowOf(capabilities).addCapability(NetworkCapabilities.NET_CAPABILITY_VALIDATED);
        // The capabilities are set on the active network, so a check that needs internet and
        // validation finds both.
        shadowOf(network).setNetworkCapabilities(network.getActiveNetwork(), capabilities);
        // WorkManager (the best-of check) afresh for this application, running its work at once.
        Configuration config = new Configuration.Builder()
                .setExecutor(new SynchronousExecutor()).setTaskExecutor(new SynchronousExecutor()).build();
        // The delegate replaces the process-wide instance, so `WorkManager.getInstance` in the app
        // and in `dailyCheckOn` both reach this synchronous one.
        WorkManagerImpl.setDelegate(new WorkManagerImpl(app, config, new WorkManagerTaskExecutor(config.getTaskExecutor()), true));
        // Granted so the notifications the tests wait for can be posted.
        shadowOf(app).grantPermissions(Manifest.permission.POST_NOTIFICATIONS);
    }

    @After
    public void dropWorkManager() {
        // Clears the delegate, so the next test's setup installs its own instead of finding this
        // one.
        WorkManagerImpl.setDelegate(null);
    }

    private static MainActivity openMain() {
        return openMain(null);
    }

    private static MainActivity openMain(Intent intent) {
        MainActivity main = Robolectric.buildActivity(MainActivity.class, intent).setup().get();
        // The config comes from the server, and the menu depends on it, so the wait (limit 20000)
        // comes first; `settle(500)` then lets the menu refresh.
        assertTrue(waitFor(() -> ConfigHolder.instance.config != null, 20000));
        settle(500);
        return main;
    }

    private static boolean shown(MainActivity main, int item) {
        Menu menu = ((Toolbar) main.findViewById(R.id.toolbar)).getMenu();
        return menu.findItem(item).isVisible();
    }

    private static boolean rowShown(MainActivity main, int row) {
        return main.menuContainer.findViewById(row).getVisibility() == View.VISIBLE;
    }

    /** Taps a row of the overflow popup, opened afresh from the toolbar item given. */
    private static void tapRow(MainActivity main, int toolbarItem, int row) {
        shadowOf(main).clickMenuItem(toolbarItem);
        // A row tap closes the popup (the website row shows it), so the helper reopens it before
        // every row.
        assertTrue(main.overflowPopup.isShowing());
        main.menuContainer.findViewById(row).performClick();
    }

    private Intent nextStarted() {
        return shadowOf(app).getNextStartedActivity();
    }

    private Notification notification(int id) {
        return shadowOf(app.getSystemService(NotificationManager.class)).getNotification(id);
    }

    @Test
    public void serverConfigSetsTheMenuAndEachRowDoesItsJob() {
        // Set before `openMain`, so the first config fetch already carries them.
        server.config.addProperty("has_new_app", true);
        server.config.addProperty("pro_link", true);
        server.config.addProperty("developer_link", "https://play.google.com/store/apps/");
        MainActivity main = openMain();
        // a new app: its toolbar item in place of the overflow item; it opens the popup
        assertTrue(shown(main, R.id.action_new_app));
        assertFalse(shown(main, R.id.action_overflow));
        assertFalse(shown(main, R.id.action_notification));
        assertFalse(shown(main, R.id.action_link_dev));
        shadowOf(main).clickMenuItem(R.id.action_new_app);
        assertTrue(main.overflowPopup.isShowing());
        assertTrue(rowShown(main, R.id.new_app_link));
        assertTrue(rowShown(main, R.id.action_pro));
        assertTrue(rowShown(main, R.id.action_developer_link));
        assertTrue(rowShown(main, R.id.action_rate_app));
        assertFalse(rowShown(main, R.id.action_update));
        assertFalse(rowShown(main, R.id.action_remove_ads));

        // This row is tapped while the popup from the click above is still open, so no reopening
        // is needed.
        main.menuContainer.findViewById(R.id.action_website).performClick();
        assertFalse(main.overflowPopup.isShowing());
        assertEquals("https://example.com/en/", nextStarted().getDataString());
        tapRow(main, R.id.action_new_app, R.id.action_pro);
        assertEquals("market://details?id=iphone.pelvaFen.pro", nextStarted().getDataString());
        tapRow(main, R.id.action_new_app, R.id.action_developer_link);
        assertEquals("https://play.google.com/store/apps/developer?id=Example+Studio", nextStarted().getDataString());
        tapRow(main, R.id.action_new_app, R.id.action_settings);
        assertEquals(SettingsActivity.class.getName(), nextStarted().getComponent().getClassName());
        tapRow(main, R.id.action_new_app, R.id.action_feedback);
        assertEquals(FeedbackActivity.class.getName(), nextStarted().getComponent().getClassName());
        tapRow(main, R.id.action_new_app, R.id.action_auto_wallpaper);
        assertEquals(SettingsAutoWallpaperActivity.class.getName(), nextStarted().getComponent().getClassName());
        tapRow(main, R.id.action_new_app, R.id.action_rate_app);
        settle(300);
        // "like": the app's store page to rate it
        main.getSupportFragmentManager().findFragmentByTag("like_dislike_dialog").getView()
                .findViewById(R.id.btn_like).performClick();
        assertEquals("market://details?id=iphone.pelvaFen", nextStarted().getDataString());
        // the new app opened once: its store page, then the plain overflow item again
        tapRow(main, R.id.action_new_app, R.id.new_app_link);
        assertEquals("market://details?id=iphone.pelvaFen.live", nextStarted().getDataString());
        settle(300);
        assertFalse(shown(main, R.id.action_new_app));
        assertTrue(shown(main, R.id.action_overflow));
        tapRow(main, R.id.action_overflow, R.id.action_exit);
        assertTrue(main.isFinishing());

        // without the overflow menu: the developer link in the toolbar
        ConfigHolder.instance.config = null;
        server.config.addProperty("overflow_menu", false);
        server.config.addProperty("has_new_app", false);
        main = openMain();
        assertFalse(shown(main, R.id.action_overflow));
        assertFalse(shown(main, R.id.action_new_app));
        assertTrue(shown(main, R.id.action_link_dev));
        shadowOf(main).clickMenuItem(R.id.action_link_dev);
        assertEquals("https://play.google.com/store/apps/developer?id=Example+Studio", nextStarted().getDataString());
        // other stores: AppGallery's search first; a store without developer pages opens nothing
        ConfigHolder.instance.config.addProperty("store", "h");
        shadowOf(main).clickMenuItem(R.id.action_link_dev);
        assertEquals("appmarket://search?q=ExampleStudio", nextStarted().getDataString());
        ConfigHolder.instance.config.addProperty("store", "n");
        shadowOf(main).clickMenuItem(R.id.action_link_dev);
        assertNull(nextStarted());
    }

    private boolean dailyCheckOn() throws Exception {
        // The daily check counts as on while any of its `WorkInfo`s is unfinished, that is,
        // neither succeeded, failed nor cancelled.
        List<WorkInfo> daily = WorkManager.getInstance(app).getWorkInfosForUniqueWork("push_auto_daily_v3").get();
        return daily.stream().anyMatch(info -> !info.getState().isFinished());
    }

    @Test
    public void bestOfSwitchesScheduleTheCheckWhoseNotificationOpensTheBestImage() throws Exception {
        MainActivity main = openMain();
        // on by default: 2 s after start the check ran and told of the best images of the day and week
        assertTrue(waitFor(() -> notification(1) != null && notification(2) != null, 20000));
        assertEquals(main.getString(R.string.best_wallpaper_of_the_day), shadowOf(notification(1)).getContentTitle().toString());

        // the switches: off for the day keeps the daily check (the week is on), off for both stops it
        tapRow(main, R.id.action_overflow, R.id.item_best_image_day);
        SwitchCompat day = main.menuContainer.findViewById(R.id.switchBestImageDay);
        assertFalse(day.isChecked());
        assertTrue(main.overflowPopup.isShowing());
        // With a default of true, this fails unless false was actually stored.
        assertFalse(new PreferenceStore(main).getBoolean("best_wallpaper_settings", true));
        assertTrue(dailyCheckOn());
        main.menuContainer.findViewById(R.id.item_best_image_week).performClick();
        assertFalse(new PreferenceStore(main).getBoolean("best_wallpaper_week_settings", true));
        // With both switches off, no unfinished daily work remains.
        assertFalse(dailyCheckOn());
        main.menuContainer.findViewById(R.id.item_best_image_day).performClick();
        assertTrue(day.isChecked());
        assertTrue(new PreferenceStore(main).getBoolean("best_wallpaper_settings", false));
        // Turning the day back on reschedules the daily check.
        assertTrue(dailyCheckOn());

        // the notification tapped: the main screen asks for that best image and opens it in the preview
        Intent tapped = shadowOf(notification(1).contentIntent).getSavedIntent();
        assertEquals("best", tapped.getStringExtra("Notification"));
        openMain(tapped);
        PreviewImageActivity preview = (PreviewImageActivity) launchNext();
        assertNotNull(preview);
        assertTrue(waitFor(() -> preview.imageInfoHolder != null, 20000));
        // the best of the newest day: the purple waves
        assertEquals("100006", preview.getCurrentFragment().imgObj.getSid());
        // The opened id is also stored under `BestLastID`.
        assertEquals("100006", new PreferenceStore(preview).getString("BestLastID", ""));
    }

    @Test
    public void newerVersionShowsTheUpdateBadgeAndNoticesAndTheNewAppNotice() {
        // Both the config and the update answer report version 2, while the running app sends
        // `ver` 1, as checked below.
        server.config.addProperty("current_version", 2);
        server.update.addProperty("version", 2);
        MainActivity main = openMain();
        assertTrue(shown(main, R.id.action_notification));
        assertFalse(shown(main, R.id.action_overflow));
        // the daily update and new-app checks (tip=up, tip=new) post their notices
        assertTrue(waitFor(() -> notification(7) != null && notification(5) != null, 20000));
        assertEquals("1", lastRequest("up").get("ver"));
        // The notification's `PendingIntent` holds a stack of intents, and only the last one is
        // compared with the store page.
        Intent[] update = shadowOf(notification(7).contentIntent).getSavedIntents();
        assertEquals("market://details?id=iphone.pelvaFen", update[update.length - 1].getDataString());
        Intent[] newApp = shadowOf(notification(5).contentIntent).getSavedIntents();
        assertEquals("market://details?id=iphone.pelvaFen.live", newApp[newApp.length - 1].getDataString());
        assertEquals(main.getString(R.string.new_wallpaper_app), shadowOf(notification(5)).getContentTitle().toString());

        // the badge opens the popup; its update row opens the store page, and the badge goes
        tapRow(main, R.id.action_notification, R.id.action_update);
        assertEquals("market://details?id=iphone.pelvaFen", nextStarted().getDataString());
        settle(300);
        // After the update row is used, the badge is gone and the plain overflow item is back.
        assertFalse(shown(main, R.id.action_notification));
        assertTrue(shown(main, R.id.action_overflow));
    }

    @Test
    public void ratePromptComesAfterMoreThanFiveStartsAndTwentyDownloadsOnce() {
        // With `count_down` at 20 no prompt comes, so twenty downloads are not enough; raising it
        // to 21 below is what brings the prompt.
        PreferenceStore prefs = new PreferenceStore(app);
        prefs.putInt("count_start_app", 5);
        prefs.putInt("count_down", 20);
        MainActivity main = openMain();
        settle(4000);
        assertNull(main.getSupportFragmentManager().findFragmentByTag("like_dislike_dialog"));

        prefs.putInt("count_down", 21);
        main = openMain();
        settle(4000);
        DialogFragment prompt = (DialogFragment) main.getSupportFragmentManager().findFragmentByTag("like_dislike_dialog");
        assertNotNull(prompt);
        // Showing the prompt sets `rate_app` to 1.
        assertEquals(1, prefs.getInt("rate_app", 0));
        // "dislike": the comment dialog, whose "yes" opens the feedback screen; the prompt is done for good
        prompt.getView().findViewById(R.id.btn_dislike).performClick();
        settle(300);
        CommentDialogFragment comment = (CommentDialogFragment) main.getSupportFragmentManager().findFragmentByTag("comment_dialog");
        assertNotNull(comment);
        comment.yesButton.performClick();
        assertEquals(FeedbackActivity.class.getName(), nextStarted().getComponent().getClassName());
        // Answering through the comment dialog moves `rate_app` to 2. From then on the rate row is
        // hidden, and the next start shows no prompt.
        assertEquals(2, prefs.getInt("rate_app", 0));
        shadowOf(main).clickMenuItem(R.id.action_overflow);
        assertFalse(rowShown(main, R.id.action_rate_app));

        main = openMain();
        settle(4000);
        assertNull(main.getSupportFragmentManager().findFragmentByTag("like_dislike_dialog"));
    }
}
