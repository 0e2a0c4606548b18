/*
 * Drives the settings screen and checks each change where it is used. openSettings builds the main
 * screen, waits for its grid, opens settings from the menu and stops the main screen. returnToMain
 * replays Android's order so the main screen receives the result while started and before it
 * resumes. Tests cover the switches being stored and read back, the language choice restarting the
 * app, the slideshow interval reaching the preview, and moving the download folder with its files.
 * clearStatics resets static fields afterwards, because they outlive any activity.
 */
package iphone.pelvaFen;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Environment;
import android.view.View;

import androidx.appcompat.app.AlertDialog;

import java.io.File;
import java.nio.file.Files;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;

import ru.pelvaFen.FonApplication;
import ru.pelvaFen.db.entities.ImgObj;
import ru.pelvaFen.ui.activities.MainActivity;
import ru.pelvaFen.ui.activities.PreviewImageActivity;
import ru.pelvaFen.ui.activities.SettingsActivity;
import ru.pelvaFen.ui.dirmanager.FileManagerActivity;
import unnamed.DeviceUtils;
import unnamed.DownloadedCache;
import unnamed.PagedGridFragment;
import unnamed.PreferenceStore;

/** The settings screen: each change is stored and read back where it is used; the download folder moves. */
public class SettingsTest extends AppTestSupport {

    Application app;

    @Before
    public void mountedStorage() {
        app = RuntimeEnvironment.getApplication();
        // Storage is reported as mounted, so the screens treat external storage as available.
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
    }

    @After
    public void clearStatics() {
        // These fields are static and would carry into the next test in the same process.
        SettingsActivity.wasChanged = false;
        SettingsActivity.copyTask = null;
        PreviewImageActivity.slideShowRunning = false;
        DownloadedCache.downloadedImages.clear();
    }

    /** The main screen (kept to return to) and the settings opened from its menu. */
    ActivityController<MainActivity> main;
    /** The grid shown when the settings were opened. */
    PagedGridFragment grid;

    SettingsActivity openSettings() {
        main = Robolectric.buildActivity(MainActivity.class).setup();
        settle(500);
        grid = MainScreenTest.shownTab(main.get());
        assertTrue(waitFor(() -> grid.recyclerView.getChildCount() > 0, 10000));
        main.get().findViewById(R.id.action_settings).performClick();
        SettingsActivity settings = (SettingsActivity) launchNext();
        // Pausing and stopping the main screen puts it behind the settings, as when settings cover
        // it.
        main.pause().stop();
        settle(300);
        return settings;
    }

    /** Hands the finished settings' result to the main screen as Android does: once it is started again, before it resumes. */
    void returnToMain(SettingsActivity settings) {
        assertTrue(settings.isFinishing());
        ShadowActivity shadow = shadowOf(settings);
        // The result goes in after restart and start but before resume; swapping the order would
        // let the main screen resume without the change.
        main.restart().start();
        shadowOf(main.get()).receiveResult(new Intent(main.get(), SettingsActivity.class), shadow.getResultCode(), shadow.getResultIntent());
        main.resume();
        settle(300);
    }

    @Test
    public void switchesAreStoredAndTheMainScreenReadsThemOnReturn() {
        SettingsActivity settings = openSettings();
        // The defaults are shake on, fast scroller shown and ratings shown on the tiles.
        assertTrue(main.get().shakeEnabled);
        assertTrue(settings.shakeCheck.isChecked());
        assertEquals(View.VISIBLE, grid.fastScroller.getVisibility());
        assertEquals(View.VISIBLE, grid.recyclerView.getChildAt(0).findViewById(R.id.info_rating).getVisibility());
        settings.shakeCheck.performClick();
        settings.scrollbarCheck.performClick();
        settings.viewRateCheck.performClick();
        assertFalse(new PreferenceStore(app).getBoolean("shake", true));
        assertFalse(new PreferenceStore(app).getBoolean("scrollbar", true));
        assertTrue(SettingsActivity.wasChanged); // the grids are to be built again

        settings.onBackPressed();
        returnToMain(settings);
        assertFalse(main.get().shakeEnabled);
        assertFalse(SettingsActivity.wasChanged); // the main screen took the change
        // the open grid, not built again, hides its scroller and its tiles' ratings
        assertTrue(grid == MainScreenTest.shownTab(main.get()));
        assertEquals(View.GONE, grid.fastScroller.getVisibility());
        assertEquals(View.GONE, grid.recyclerView.getChildAt(0).findViewById(R.id.info_rating).getVisibility());

        // the screen opened again shows what was stored
        SettingsActivity again = Robolectric.buildActivity(SettingsActivity.class).setup().get();
        assertFalse(again.shakeCheck.isChecked());
        assertFalse(again.scrollbarCheck.isChecked());
    }

    @Test
    public void languageSpinnerRestartsTheAppInTheChosenLanguage() {
        SettingsActivity settings = openSettings();
        settings.langSpinner.setSelection(2); // Русский
        settle(500);
        // Position 2 stores both the position and the language code ru.
        assertEquals(2, new PreferenceStore(app).getInt("LangPos", 0));
        assertEquals("ru", new PreferenceStore(app).getString("lang", ""));

        returnToMain(settings);
        // Taking the result, the main screen finishes and starts a new MainActivity whose
        // configuration has the Russian locale.
        assertTrue(main.get().isFinishing());
        Activity restarted = launchNext();
        assertTrue(restarted instanceof MainActivity);
        assertEquals("ru", restarted.getResources().getConfiguration().getLocales().get(0).getLanguage());
    }

    @Test
    public void slideshowIntervalIsShownStoredAndUsedByTheSlideshow() {
        SettingsActivity settings = Robolectric.buildActivity(SettingsActivity.class).setup().get();
        // The interval defaults to 3; progress 4 shows and stores 7, with the plural label for 7.
        assertEquals("3", settings.intervalCountText.getText().toString());
        settings.intervalSeekBar.setProgress(4);
        assertEquals("7", settings.intervalCountText.getText().toString());
        assertEquals(app.getResources().getQuantityString(R.plurals.interval_sec, 7), settings.intervalValueText.getText().toString());
        assertEquals(7, new PreferenceStore(app).getInt("slide_show_timer", 3));

        PreviewImageActivity preview = PreviewScreenTest.openFromGrid();
        shadowOf(preview).clickMenuItem(R.id.action_slideshow);
        // The preview's slideshow takes its delay from the stored 7.
        assertTrue(PreviewImageActivity.slideShowRunning);
        assertEquals(7, preview.slideDelaySeconds);
    }

    static void tapRow(Activity screen, String name) {
        // The match is the text view; its parent is the clickable row. The assert message names
        // the missing text.
        View text = findText(screen.getWindow().getDecorView(), name);
        assertNotNull(name, text);
        ((View) text.getParent()).performClick();
        settle(300);
    }

    @Test
    public void chosenDownloadFolderTakesTheDownloadedFilesAndTheDownloadedListFollows() throws Exception {
        // Both storage permissions are granted so the folder chooser and the copy can use external
        // storage.
        shadowOf(app).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        File oldDir = new File(FonApplication.downloadPath);
        oldDir.mkdirs();
        File newDir = new File(oldDir.getParentFile(), "Moved");
        newDir.mkdirs();
        // Each sid gets a file in the current download folder and a row saved as downloaded, so
        // the move has two files and two rows to carry.
        for (String sid : new String[]{"100001", "100002"}) {
            Files.write(new File(oldDir, sid + ".jpg").toPath(), ("picture " + sid).getBytes());
            ImgObj row = new ImgObj();
            row.setSid(sid);
            row.setIs_downloaded(true);
            row.setUser();
            row.save();
        }
        SettingsActivity settings = Robolectric.buildActivity(SettingsActivity.class).setup().get();
        // The folder row shows the present download path.
        assertEquals(oldDir.getPath(), settings.dirPathText.getText().toString());

        // the folder row (shown below Android 10) opens the chooser at the present folder
        settings.chooseFolderBox.performClick();
        // The request is kept before launchNext takes it, so receiveResult below can match the
        // request that started the chooser.
        Intent request = shadowOf(settings).peekNextStartedActivityForResult().intent;
        FileManagerActivity chooser = (FileManagerActivity) launchNext();
        settle(300);
        assertNotNull(findText(chooser.getWindow().getDecorView(), "100001.jpg"));
        tapRow(chooser, "...");   // up to the parent folder: it lists its folders
        tapRow(chooser, "Moved");
        assertEquals(newDir.getPath(), chooser.currentDirectory);
        shadowOf(chooser).clickMenuItem(R.id.action_done);
        assertTrue(chooser.isFinishing());

        // Handing back the chooser's result makes settings ask before moving; the positive button
        // starts the copy task.
        shadowOf(settings).receiveResult(request, shadowOf(chooser).getResultCode(), shadowOf(chooser).getResultIntent());
        AlertDialog ask = (AlertDialog) ShadowDialog.getLatestDialog();
        assertTrue(ask.isShowing());
        ask.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Done means the copy task is cleared and the downloaded list holds the two rows again.
        assertTrue(waitFor(() -> SettingsActivity.copyTask == null && DownloadedCache.downloadedImages.size() == 2, 20000));

        assertTrue(new File(newDir, "100001.jpg").isFile());
        assertEquals("picture 100002", new String(Files.readAllBytes(new File(newDir, "100002.jpg").toPath())));
        // Files are moved, not copied: the old one is gone and the new one keeps its bytes.
        assertFalse(new File(oldDir, "100001.jpg").exists());
        assertEquals(newDir.getPath(), DeviceUtils.getDownloadDir(app));
        assertEquals(newDir.getPath(), settings.dirPathText.getText().toString());
        // The downloaded list was rebuilt with the same sids after the move.
        assertTrue(DownloadedCache.downloadedImages.containsKey("100001"));
    }
}
