/*
 * Drives the auto-wallpaper settings screen and the scheduled change under Robolectric. Each test
 * starts with two downloaded JPEGs, red 100001 and blue 100002, and its own WorkManager whose
 * executors run work immediately on the calling thread. FileProvider's path cache and
 * WorkManager's static instance are cleared both before and after every test, so neither carries
 * another test's folders or database. Most tests turn the switch on through the screen, which
 * stores choices in PreferenceStore and sets an alarm or enqueues periodic work. They then fire
 * the alarm or start the work by hand and read the result from the WallpaperManager shadow by
 * sampling pixel colours with a tolerance.
 */
package iphone.pelvaFen;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.app.Application;
import android.app.WallpaperManager;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.provider.Settings;
import android.view.KeyEvent;

import androidx.appcompat.app.AlertDialog;
import androidx.core.content.FileProvider;
import androidx.work.Configuration;
import androidx.work.WorkInfo;
import androidx.work.WorkManager;
import androidx.work.impl.StartStopToken;
import androidx.work.impl.WorkManagerImpl;
import androidx.work.impl.model.WorkGenerationalId;
import androidx.work.impl.utils.taskexecutor.WorkManagerTaskExecutor;

import java.io.File;
import java.io.FileOutputStream;
import java.lang.reflect.Field;
import java.util.List;
import java.util.Map;
import java.util.concurrent.Executor;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowAlarmManager;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;

import ru.pelvaFen.FonApplication;
import ru.pelvaFen.ui.activities.MainActivity;
import ru.pelvaFen.ui.activities.SettingsAutoWallpaperActivity;
import unnamed.AlarmReceiver;
import unnamed.AutoChangeScheduler;
import unnamed.PreferenceStore;

/** Auto wallpaper: its switch schedules the change with the chosen service, and the scheduled job sets the next image. */
public class AutoWallpaperTest extends AppTestSupport {

    Application app;

    /** FileProvider's path cache and WorkManager's instance outlive a test: neither is to carry another test's folders. */
    @After
    public void resetStatics() throws Exception {
        // sCache is a private static map, so reflection is the only way to empty it; each test
        // points external storage at the download folder afresh.
        Field cache = FileProvider.class.getDeclaredField("sCache");
        cache.setAccessible(true);
        ((Map<?, ?>) cache.get(null)).clear();
        // The delegate and sDefaultInstance are both cleared, so WorkManager.getInstance(app)
        // cannot return an earlier test's instance or its database.
        WorkManagerImpl.setDelegate(null);
        Field instance = WorkManagerImpl.class.getDeclaredField("sDefaultInstance");
        instance.setAccessible(true);
        instance.set(null, null);
    }

    @Before
    public void freshWorkManagerAndTwoDownloads() throws Exception {
        // resetStatics also runs here, so the first test starts clean even if statics were set
        // before this class ran.
        app = RuntimeEnvironment.getApplication();
        resetStatics();
        // the file provider hands out the download folder as shared storage
        ShadowEnvironment.setExternalStorageDirectory(new File(FonApplication.downloadPath).getParentFile().getParentFile().toPath());
        // this test's own WorkManager (in-memory, running its work at once)
        Executor now = Runnable::run;
        // With the direct executor set as the delegate, WorkManager.getInstance(app) returns this
        // instance to app and test alike, and enqueued work runs on the calling thread.
        WorkManagerImpl.setDelegate(new WorkManagerImpl(app,
                new Configuration.Builder().setExecutor(now).setTaskExecutor(now).build(),
                new WorkManagerTaskExecutor(now), true));
        // the source: two downloaded wallpapers, red then blue
        File folder = new File(FonApplication.downloadPath);
        // The folder is created before the two files are written; the result of mkdirs is not
        // checked.
        folder.mkdirs();
        // Taken in turn, 100001 (red) is set first and 100002 (blue) second, as the alarm test
        // below shows.
        save(new File(folder, "100001.jpg"), Color.RED);
        save(new File(folder, "100002.jpg"), Color.BLUE);
    }

    static void save(File file, int color) throws Exception {
        // A solid 60x120 fill, so any central pixel carries the file's colour.
        Bitmap bitmap = Bitmap.createBitmap(60, 120, Bitmap.Config.ARGB_8888);
        bitmap.eraseColor(color);
        save(file, bitmap);
    }

    static void save(File file, Bitmap bitmap) throws Exception {
        try (FileOutputStream out = new FileOutputStream(file)) {
            // JPEG is lossy even at quality 100, which is why colours are compared with near() and
            // not with equality.
            bitmap.compress(Bitmap.CompressFormat.JPEG, 100, out);
        }
    }

    /** The settings screen with the given service ticked, the images taken in turn, the switch turned on. */
    SettingsAutoWallpaperActivity switchOn(int service) {
        // setup() runs create, start and resume, so the screen's listeners are attached before the
        // clicks.
        SettingsAutoWallpaperActivity screen = Robolectric.buildActivity(SettingsAutoWallpaperActivity.class).setup().get();
        (service == 1 ? screen.alarmCheck : screen.workManagerCheck).performClick();
        // The order and service are chosen and settled before the switch is clicked, so the
        // scheduling reads them from storage.
        screen.orderSpinner.setSelection(1); // in turn
        settle(300);
        screen.autoWallpaperSwitch.performClick();
        settle(300);
        return screen;
    }

    int wallpaperColor() {
        // Null means nothing has been set yet, which fails the assertion here.
        Bitmap shown = shadowOf(WallpaperManager.getInstance(app)).getBitmap(WallpaperManager.FLAG_SYSTEM);
        assertNotNull(shown);
        // The centre pixel keeps away from edges, where scaling and JPEG blocks can blend colours.
        return shown.getPixel(shown.getWidth() / 2, shown.getHeight() / 2);
    }

    static boolean near(int color, int expected) {
        // Only the red and blue channels are compared, each within 19, and green is ignored. For
        // example, red read back as (250, 3, 1) passes near(RED), since it differs by 5 in red and
        // by 1 in blue.
        return Math.abs(Color.red(color) - Color.red(expected)) < 20 && Math.abs(Color.blue(color) - Color.blue(expected)) < 20;
    }

    /** The alarms set through a context (each context has its own AlarmManager under Robolectric). */
    static ShadowAlarmManager alarms(Context context) {
        // Because each context has its own AlarmManager, tests read alarms through the same
        // context that set them: the screen here and the application at app start.
        return shadowOf(context.getSystemService(AlarmManager.class));
    }

    @Test
    public void switchOnSchedulesTheChangeAtTheIntervalWithAlarmManagerAndOffCancelsIt() {
        // The start time is taken before switchOn, so setup and settling add to the measured
        // delay.
        long start = System.currentTimeMillis();
        SettingsAutoWallpaperActivity screen = switchOn(1);
        PreferenceStore prefs = new PreferenceStore(app);
        assertTrue(prefs.getBoolean("auto_wallpaper_settings", false));
        assertEquals(1, prefs.getInt("type_of_service", 0));
        ShadowAlarmManager.ScheduledAlarm alarm = alarms(screen).peekNextScheduledAlarm();
        assertNotNull(alarm);
        // the default interval, 15 minutes, for the app's alarm receiver
        long in = alarm.getTriggerAtMs() - start;
        // Fifteen minutes is 900,000 ms; the window runs from 898,000 to 960,000 ms.
        assertTrue(in >= 15 * 60_000L - 2_000 && in <= 15 * 60_000L + 60_000);
        assertEquals(AlarmReceiver.class.getName(),
                shadowOf(alarm.operation).getSavedIntent().getComponent().getClassName());
        // it asked for the battery-optimisation exemption: "Next" opens the system's request for this app
        AlertDialog ask = (AlertDialog) ShadowDialog.getLatestDialog();
        assertTrue(ask.isShowing());
        // The positive button leads to the system's battery-optimisation request, addressed to
        // this package through a package: URI.
        ask.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        settle(100);
        Intent request = shadowOf(app).getNextStartedActivity();
        assertEquals(Settings.ACTION_REQUEST_IGNORE_BATTERY_OPTIMIZATIONS, request.getAction());
        assertEquals("package:" + app.getPackageName(), request.getDataString());

        // A second click turns the switch off, which leaves no alarm and stores NextChengWall as
        // 0.
        screen.autoWallpaperSwitch.performClick();
        settle(300);
        assertTrue(alarms(screen).getScheduledAlarms().isEmpty());
        assertEquals(0L, prefs.getLong("NextChengWall", -1L));
    }

    @Test
    public void screenShowsTheDefaultIntervalAndOpensWithAStoredAlarmChoice() {
        // a fresh install: 15 minutes, give or take 5
        SettingsAutoWallpaperActivity screen = Robolectric.buildActivity(SettingsAutoWallpaperActivity.class).setup().get();
        assertEquals("15", screen.intervalCount.getText().toString());
        assertEquals(app.getResources().getQuantityString(R.plurals.interval_minute, 15), screen.intervalValue.getText().toString());
        assertEquals("± 5 " + app.getResources().getQuantityString(R.plurals.interval_minute, 5), screen.minutesText.getText().toString());

        // the alarm service chosen before (hidden from Android 13 on), no folder of its own: WorkManager takes its place
        new PreferenceStore(app).putInt("type_of_service", 1);
        // Reopening with a stored 1 shows the WorkManager box ticked and rewrites the stored value
        // as 2.
        screen = Robolectric.buildActivity(SettingsAutoWallpaperActivity.class).setup().get();
        assertTrue(screen.workManagerCheck.isChecked());
        assertEquals(2, new PreferenceStore(app).getInt("type_of_service", 0));
    }

    @Test
    public void intervalChosenWhileOnIsStoredShownAndRescheduled() {
        SettingsAutoWallpaperActivity screen = switchOn(1);
        long start = System.currentTimeMillis();
        // Five right-key presses at two steps each bring progress to 10, which the screen shows as
        // 2 hours.
        for (int i = 0; i < 5; i++) { // the user moves the bar (two steps a key) past 15..55 minutes and 1 hour
            screen.intervalSeek.onKeyDown(KeyEvent.KEYCODE_DPAD_RIGHT, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_DPAD_RIGHT));
        }
        settle(300);
        assertEquals(10, screen.intervalSeek.getProgress());
        assertEquals("2", screen.intervalCount.getText().toString());
        assertEquals(app.getResources().getQuantityString(R.plurals.interval_hour, 2), screen.intervalValue.getText().toString());
        PreferenceStore prefs = new PreferenceStore(app);
        assertEquals(2, prefs.getInt("countAutoWall", 0));
        // countAutoWall holds 2, and valueAutoWall holds 1 alongside the hour plural shown.
        assertEquals(1, prefs.getInt("valueAutoWall", 0));
        ShadowAlarmManager.ScheduledAlarm alarm = alarms(screen).peekNextScheduledAlarm();
        long in = alarm.getTriggerAtMs() - start;
        // Two hours is 7,200,000 ms; the window allows 2 s early and 60 s late. A single alarm
        // afterwards means the reschedule replaced the earlier one instead of adding another.
        assertTrue(in >= 7_198_000L && in <= 7_260_000L);
        assertEquals(1, alarms(screen).getScheduledAlarms().size());
    }

    @Test
    public void scheduledAlarmSetsTheNextImageInTurnAndSchedulesTheNext() {
        SettingsAutoWallpaperActivity screen = switchOn(1);
        screen.finish();
        // Firing the alarm broadcasts its saved intent to AlarmReceiver, and the change runs in
        // the background, hence the waits of up to 10 s.
        alarms(screen).fireAlarm(alarms(screen).peekNextScheduledAlarm());
        assertTrue(waitFor(() -> shadowOf(WallpaperManager.getInstance(app)).getBitmap(WallpaperManager.FLAG_SYSTEM) != null, 10000));
        assertTrue(near(wallpaperColor(), Color.RED));
        // the receiver set the next alarm
        assertTrue(waitFor(() -> alarms(screen).peekNextScheduledAlarm() != null, 5000));

        // The second alarm fires right after the first, so pastInstallation is zeroed first.
        new PreferenceStore(app).putLong("pastInstallation", 0L); // past the 10-second guard between two changes
        alarms(screen).fireAlarm(alarms(screen).peekNextScheduledAlarm());
        // A bitmap already exists at this point, so the wait is for the colour to turn blue.
        assertTrue(waitFor(() -> near(wallpaperColor(), Color.BLUE), 10000));
    }

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void scrollingWallpaperTakesTheMiddleOfAWideImage() throws Exception {
        // a wide image, blue in its outer fifths and red between them
        Bitmap wide = Bitmap.createBitmap(300, 100, Bitmap.Config.ARGB_8888);
        // Over 300x100 pixels, x from 60 to 239 is red and the 60 pixels on each side are blue.
        wide.eraseColor(Color.BLUE);
        Canvas middle = new Canvas(wide);
        middle.clipRect(60, 0, 240, 100);
        middle.drawColor(Color.RED);
        save(new File(FonApplication.downloadPath, "100001.jpg"), wide);
        // Stored before switchOn, so the scheduled job reads it when it runs.
        new PreferenceStore(app).putInt("set_wall_type", 1);
        SettingsAutoWallpaperActivity screen = switchOn(1);
        alarms(screen).fireAlarm(alarms(screen).peekNextScheduledAlarm());
        assertTrue(waitFor(() -> shadowOf(WallpaperManager.getInstance(app)).getBitmap(WallpaperManager.FLAG_SYSTEM) != null, 10000));
        // two screens wide from the image's centre: red from edge to edge
        Bitmap shown = shadowOf(WallpaperManager.getInstance(app)).getBitmap(WallpaperManager.FLAG_SYSTEM);
        // The result is twice the display width, within 4 pixels. Red pixels at x=2 and at width-3
        // show that the crop stays within the red middle band rather than scaling the whole image.
        assertEquals(2 * app.getResources().getDisplayMetrics().widthPixels, shown.getWidth(), 4);
        assertTrue(near(shown.getPixel(2, shown.getHeight() / 2), Color.RED));
        assertTrue(near(shown.getPixel(shown.getWidth() - 3, shown.getHeight() / 2), Color.RED));
    }

    @Test
    public void doubleWallpaperPutsTheChosenEffectOnTheLockScreenOnly() {
        SettingsAutoWallpaperActivity screen = switchOn(1);
        screen.doubleWallpaperSwitch.performClick();
        // Index 3 is the pencil sketch, whose centre on a plain red picture is exactly white.
        screen.doubleSpinner.setSelection(3); // the pencil sketch: a plain red picture has no lines, all white
        settle(300);
        assertTrue(new PreferenceStore(app).getBoolean("AutoDouble", false));
        assertEquals(3, new PreferenceStore(app).getInt("double_auto_wallpaper", 0));

        alarms(screen).fireAlarm(alarms(screen).peekNextScheduledAlarm());
        WallpaperManager wallpapers = WallpaperManager.getInstance(app);
        assertTrue(waitFor(() -> shadowOf(wallpapers).getBitmap(WallpaperManager.FLAG_LOCK) != null, 10000));
        // Both targets are awaited: the system wallpaper stays plain red and only the lock screen
        // gets the effect.
        assertTrue(waitFor(() -> shadowOf(wallpapers).getBitmap(WallpaperManager.FLAG_SYSTEM) != null, 10000));
        assertTrue(near(wallpaperColor(), Color.RED));
        Bitmap lock = shadowOf(wallpapers).getBitmap(WallpaperManager.FLAG_LOCK);
        assertEquals(Color.WHITE, lock.getPixel(lock.getWidth() / 2, lock.getHeight() / 2));
    }

    @Test
    public void switchOnWithWorkManagerEnqueuesThePeriodicChangeThatSetsTheImageAndOffCancelsIt() throws Exception {
        SettingsAutoWallpaperActivity screen = switchOn(2);
        // The lookup is by the unique work name, and exactly one item is enqueued with no alarm
        // set, so the WorkManager choice replaces the alarm.
        List<WorkInfo> work = WorkManager.getInstance(app).getWorkInfosForUniqueWork(AutoChangeScheduler.WORK_NAME).get();
        assertEquals(1, work.size());
        assertEquals(WorkInfo.State.ENQUEUED, work.get(0).getState());
        assertTrue(alarms(screen).getScheduledAlarms().isEmpty());

        // the first period is due (as if enqueued 15 minutes ago): WorkManager starts the job, as its job service
        // does, and the job sets the first image
        WorkManagerImpl workManager = (WorkManagerImpl) WorkManager.getInstance(app);
        String id = work.get(0).getId().toString();
        // Backdating the last enqueue time by 15 minutes makes the period due, so startWork with
        // generation 0 runs the job as the job service would.
        workManager.getWorkDatabase().workSpecDao().setLastEnqueuedTime(id, System.currentTimeMillis() - 15 * 60_000L);
        workManager.startWork(new StartStopToken(new WorkGenerationalId(id, 0)));
        assertTrue(waitFor(() -> shadowOf(WallpaperManager.getInstance(app)).getBitmap(WallpaperManager.FLAG_SYSTEM) != null, 10000));
        assertTrue(near(wallpaperColor(), Color.RED));
        // Periodic work returns to ENQUEUED after each run, ready for the next period.
        assertEquals(WorkInfo.State.ENQUEUED, WorkManager.getInstance(app).getWorkInfosForUniqueWork(AutoChangeScheduler.WORK_NAME).get().get(0).getState());

        screen.autoWallpaperSwitch.performClick();
        settle(300);
        work = WorkManager.getInstance(app).getWorkInfosForUniqueWork(AutoChangeScheduler.WORK_NAME).get();
        // Turning the switch off cancels the unique work, so its state reads CANCELLED.
        assertEquals(WorkInfo.State.CANCELLED, work.get(0).getState());
    }

    @Test
    public void appStartRestoresThePendingChange() throws Exception {
        PreferenceStore prefs = new PreferenceStore(app);
        prefs.putBoolean("auto_wallpaper_settings", true);
        prefs.putInt("type_of_service", 1);
        // NextChengWall is stored in seconds. The restored alarm must trigger at exactly due*1000
        // ms, so it is restored from the stored time and not rescheduled from the moment of the
        // call.
        long due = System.currentTimeMillis() / 1000L + 3600;
        prefs.putLong("NextChengWall", due);
        // Stored as the installed versionCode before MainActivity starts.
        prefs.putInt("OldVersion", app.getPackageManager().getPackageInfo(app.getPackageName(), 0).versionCode);

        Robolectric.buildActivity(MainActivity.class).setup();
        // settle(14000) runs 140 rounds of 100 ms of looper time, each followed by a 20 ms sleep,
        // covering the 9 to 13 second start-up delay.
        settle(14000); // the start-up tasks run 9 to 13 seconds after the start
        ShadowAlarmManager.ScheduledAlarm alarm = alarms(app).peekNextScheduledAlarm();
        assertNotNull(alarm);
        assertEquals(due * 1000L, alarm.getTriggerAtMs());
        assertEquals(AlarmReceiver.class.getName(),
                shadowOf(alarm.operation).getSavedIntent().getComponent().getClassName());
    }
}
