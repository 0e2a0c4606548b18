/*
 * Checks the main screen's drawer against the stub server's sections. Before each test the config
 * is dropped and premium is set, so the full list loads afresh, and the static like and download
 * caches are emptied. rows reads the title and badge of each section row in the drawer list.
 * openWithMenu waits for the Nature row, and choose opens the drawer without animation, clicks the
 * row holding a title and runs the closing slide. The tests check what each section type shows,
 * Back's order, rotation, the actions row's switch and opening a download in the preview.
 */
package iphone.pelvaFen;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import androidx.core.view.GravityCompat;
import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;
import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

import ru.pelvaFen.db.entities.ImgObj;
import ru.pelvaFen.ui.activities.MainActivity;
import ru.pelvaFen.ui.activities.PreviewImageActivity;
import stubserver.WallpaperServer;
import unnamed.ConfigHolder;
import unnamed.DownloadedCache;
import unnamed.FavoriteManager;
import unnamed.FavoritesFragment;
import unnamed.PagedGridFragment;
import unnamed.SectionPagerAdapter;

/** The drawer's sections from the server, what choosing one shows, Back and rotation. */
public class SideMenuTest extends AppTestSupport {

    @Before
    public void fullMenu() {
        // The full list of sections (the config's "premium"); the config is loaded afresh.
        ConfigHolder.instance.config = null;
        server.config.addProperty("premium", true);
        // Another static, reset like the caches so state from earlier tests does not carry in.
        PagedGridFragment.firstLoadDone = false;
        FavoriteManager.likedImages.clear();
        DownloadedCache.downloadedImages.clear();
    }

    @After
    public void forgetDownloads() {
        // The app's lists are static: the next test starts without this one's download.
        DownloadedCache.downloadedImages.clear();
    }

    /** The drawer's rows: title and badge. */
    static List<String> rows(MainActivity main) {
        RecyclerView list = main.findViewById(R.id.left_pane).findViewById(R.id.recycler_view);
        List<String> rows = new ArrayList<>();
        for (int i = 0; i < list.getChildCount(); i++) {
            View row = list.getChildAt(i);
            if (row.findViewById(R.id.title) == null) continue; // the actions row
            // Title and badge joined by a space, such as "Cars 2".
            rows.add(((TextView) row.findViewById(R.id.title)).getText() + " " + ((TextView) row.findViewById(R.id.badge)).getText());
        }
        return rows;
    }

    private ActivityController<MainActivity> controller;

    private MainActivity openWithMenu() {
        controller = Robolectric.buildActivity(MainActivity.class).setup();
        MainActivity main = controller.get();
        // Nature is the last expected row, so its presence means the server's sections are in.
        assertTrue(waitFor(() -> rows(main).contains("Nature 3"), 10000));
        return main;
    }

    /** Lets the drawer's slide run (its steps are taken as the screen is drawn). */
    static void slide(MainActivity main) {
        // Ten rounds of computeScroll with 100 ms between them give the slide time to finish.
        for (int i = 0; i < 10; i++) {
            main.drawerLayout.computeScroll();
            settle(100);
        }
    }

    static void choose(MainActivity main, String title) {
        // false opens without animation, so the drawer is open at once.
        main.drawerLayout.openDrawer(GravityCompat.START, false);
        settle(100);
        assertTrue(main.drawerLayout.isDrawerOpen(GravityCompat.START));
        RecyclerView list = main.findViewById(R.id.left_pane).findViewById(R.id.recycler_view);
        View row = findText(list, title);
        while (row.getParent() != list) row = (View) row.getParent();
        row.performClick();
        slide(main);
    }

    @Test
    public void drawerListsTheServersSectionsWithTheirCounts() {
        MainActivity main = openWithMenu();
        // The typed rows first, then the server's categories by title, each with its number of wallpapers.
        assertEquals(List.of(main.getString(R.string.section_favorite) + " 0", main.getString(R.string.section_downloaded) + " 0",
                "Abstract 3", "Cars 2", "Nature 3"), rows(main));
    }

    @Test
    public void chosenSectionShowsByItsType() {
        MainActivity main = openWithMenu();
        // A category: its four tabs, its own wallpapers.
        choose(main, "Cars");
        assertFalse(main.drawerLayout.isDrawerOpen(GravityCompat.START));
        assertEquals("Cars", main.titleView.getText().toString());
        assertEquals(View.VISIBLE, main.tabLayout.getVisibility());
        // A category shows four tabs; the wait also needs the first cell bound before its sids are
        // compared.
        assertEquals(4, main.tabLayout.getTabCount());
        assertTrue(waitFor(() -> MainScreenTest.shownTab(main) != null
                && MainScreenTest.shownTab(main).adapter.count == 2 && MainScreenTest.cells(main).get(0) != null, 10000));
        assertEquals(List.of("100004", "100005"), MainScreenTest.cells(main));

        // Favourites: one page without tabs, the liked wallpapers.
        choose(main, main.getString(R.string.section_favorite));
        assertEquals(main.getString(R.string.section_favorite), main.titleView.getText().toString());
        assertEquals(View.GONE, main.tabLayout.getVisibility());
        // Favourites use a one-page adapter.
        assertEquals(1, main.viewPager.getAdapter().getCount());
        assertTrue(main.getSupportFragmentManager().getFragments().stream().anyMatch(f -> f instanceof FavoritesFragment));
    }

    @Test
    public void premiumSectionShowsThePremiumWallpapersOnOnePage() {
        WallpaperServer.Section premium = new WallpaperServer.Section();
        premium.rzr = "premium";
        premium.title = "Premium";
        premium.type = 4;
        // Added before the screen opens, so the loaded menu includes it.
        server.sections.add(premium);
        MainActivity main = openWithMenu();
        choose(main, "Premium");
        assertEquals(View.GONE, main.tabLayout.getVisibility());
        assertEquals(1, main.viewPager.getAdapter().getCount());
        assertTrue(waitFor(() -> MainScreenTest.shownTab(main) != null
                && !MainScreenTest.cells(main).isEmpty() && MainScreenTest.cells(main).get(0) != null, 10000));
        // Only the premium wallpaper appears, not the category's.
        assertEquals(List.of("100008"), MainScreenTest.cells(main));
    }

    @Test
    public void backClosesTheDrawerThenLeavesTheSectionThenExits() {
        MainActivity main = openWithMenu();
        choose(main, "Nature");
        main.drawerLayout.openDrawer(GravityCompat.START, false);
        settle(100);
        assertTrue(main.drawerLayout.isDrawerOpen(GravityCompat.START));

        // The first Back only closes the drawer and keeps the section.
        main.onBackPressed();
        slide(main);
        assertFalse(main.drawerLayout.isDrawerOpen(GravityCompat.START));
        assertEquals("Nature", main.titleView.getText().toString());

        // The second Back returns to the start section with its four tabs without finishing.
        main.onBackPressed();
        settle(500);
        assertEquals(main.getString(R.string.menu_new), main.titleView.getText().toString());
        assertEquals(4, main.tabLayout.getTabCount());
        assertFalse(main.isFinishing());

        main.onBackPressed();
        // The third Back finishes the screen.
        assertTrue(main.isFinishing());
    }

    @Test
    public void aTapOnTheActionsRowsSwitchActsOnce() {
        // Without the premium sections the drawer's fifth row holds the actions.
        server.config.addProperty("premium", false);
        controller = Robolectric.buildActivity(MainActivity.class).setup();
        MainActivity main = controller.get();
        RecyclerView list = main.findViewById(R.id.left_pane).findViewById(R.id.recycler_view);
        assertTrue(waitFor(() -> list.findViewById(R.id.switchBestImageDay) != null, 10000));
        // Opening the overflow menu creates the switch the row drives; it is dismissed again
        // straight away.
        main.showOverflowMenu(); // the toolbar's menu, whose switch the row's switch turns
        main.overflowPopup.dismiss();
        boolean subscribed = main.bestDaySwitch.isChecked();
        View day = list.findViewById(R.id.switchBestImageDay);
        long now = SystemClock.uptimeMillis();
        // A real down and up rather than performClick; after one tap the state must be flipped,
        // not flipped twice and back.
        day.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 5, 5, 0));
        day.dispatchTouchEvent(MotionEvent.obtain(now, now + 50, MotionEvent.ACTION_UP, 5, 5, 0));
        settle(300);
        assertEquals(!subscribed, main.bestDaySwitch.isChecked());
    }

    @Test
    public void turningTheScreenKeepsTheChosenSection() {
        choose(openWithMenu(), "Cars");
        // Recreation stands in for a turn of the screen; the title and the adapter's rzr must
        // survive it.
        MainActivity turned = controller.recreate().get();
        assertEquals("Cars", turned.titleView.getText().toString());
        assertEquals("cars", ((SectionPagerAdapter) turned.viewPager.getAdapter()).rzr);
        assertTrue(waitFor(() -> MainScreenTest.shownTab(turned) != null
                && MainScreenTest.cells(turned).size() == 2 && MainScreenTest.cells(turned).get(0) != null, 10000));
        assertEquals(List.of("100004", "100005"), MainScreenTest.cells(turned));
    }

    @Test
    public void aDownloadedWallpaperOpensInThePreviewWithTheDownloadsList() {
        MainActivity main = openWithMenu();
        ImgObj image = new ImgObj();
        image.setSid("100004");
        // Adding to the download cache updates the drawer's Downloaded badge to 1.
        DownloadedCache.add(main, image);
        // The drawer counts it.
        assertTrue(waitFor(() -> rows(main).contains(main.getString(R.string.section_downloaded) + " 1"), 5000));
        choose(main, main.getString(R.string.section_downloaded));
        assertTrue(waitFor(() -> MainScreenTest.shownTab(main) != null
                && MainScreenTest.cells(main).size() == 1, 10000));
        // A tap on the only cell starts the preview with type 2 and the shared list holding just
        // that download.
        MainScreenTest.shownTab(main).recyclerView.getChildAt(0).performClick();
        Intent preview = shadowOf(main).getNextStartedActivity();
        assertEquals(PreviewImageActivity.class.getName(), preview.getComponent().getClassName());
        assertEquals(2, preview.getIntExtra("type", -1));
        assertEquals(1, PreviewImageActivity.sharedImages.size());
        assertEquals("100004", ((ImgObj) PreviewImageActivity.sharedImages.get(0)).getSid());
    }
}
