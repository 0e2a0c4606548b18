/*
 * Tests the main screen's tabs and paged wallpaper grids against `server`. The helpers find the
 * resumed `PagedGridFragment` whose `loadMode` matches the pager's current page, read the ids held
 * by its attached cells, open the screen once the first cell is bound, and count the list requests
 * made for an offset. The tests cover the four tabs and their order, loading the second page on
 * scroll, an empty section and a failing one (with the once-per-run server picker and a refresh),
 * pull-to-refresh, and error broadcasts shown in a snackbar.
 */
package iphone.pelvaFen;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.view.View;

import androidx.fragment.app.Fragment;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;

import ru.pelvaFen.net.entities.Section;
import ru.pelvaFen.ui.activities.MainActivity;
import stubserver.WallpaperServer;
import unnamed.PagedGridFragment;
import unnamed.GridViewHolder;

/** The main screen's tabs and wallpaper grids, paged from the stand-in server. */
public class MainScreenTest extends AppTestSupport {

    @Before
    public void freshProcess() {
        // These statics outlive a single test, so each test starts as a fresh process would: no
        // first load done and no server dialog shown yet.
        PagedGridFragment.firstLoadDone = false;
        PagedGridFragment.serverDialogShownGlobally = false;
    }

    /** The grid of the tab in view. */
    static PagedGridFragment shownTab(MainActivity main) {
        for (Fragment fragment : main.getSupportFragmentManager().getFragments()) {
            // Several grid fragments can exist at once, so only a resumed one whose `loadMode`
            // equals the current page counts. Null is returned while none matches, for example
            // during a tab switch.
            if (fragment instanceof PagedGridFragment && fragment.isResumed()
                    && ((PagedGridFragment) fragment).loadMode == main.viewPager.getCurrentItem()) {
                return (PagedGridFragment) fragment;
            }
        }
        return null;
    }

    /** The wallpapers the shown tab's cells hold, in order. */
    static List<String> cells(MainActivity main) {
        List<String> sids = new ArrayList<>();
        PagedGridFragment grid = shownTab(main);
        // Only attached children are read, so this lists the cells on screen, not the adapter's
        // whole count. A null entry is a cell whose item has not been loaded yet.
        for (int i = 0; i < grid.recyclerView.getChildCount(); i++) {
            GridViewHolder holder = (GridViewHolder) grid.recyclerView.getChildViewHolder(grid.recyclerView.getChildAt(i));
            sids.add(holder.item == null ? null : holder.item.getSid());
        }
        return sids;
    }

    static MainActivity openMain() {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        // Waits, with a limit of 20000, until the shown grid exists, has a count above 0 and its
        // first cell holds an item, so every test starts from a bound first page.
        assertTrue(waitFor(() -> shownTab(main) != null && shownTab(main).adapter.count > 0
                && cells(main).get(0) != null, 20000));
        return main;
    }

    /** The list requests the server received for the given offset. */
    static int listRequests(String start) {
        int found = 0;
        for (Map<String, String> request : server.requests) {
            // Counts only requests with `tip` "list" and exactly this `start`; for example,
            // `listRequests("100")` counts the requests for the page starting at 100.
            if ("list".equals(request.get("tip")) && start.equals(request.get("start"))) found++;
        }
        return found;
    }

    @Test
    public void opensOnNewWithItsFourTabsEachAGridFromTheServer() {
        MainActivity main = openMain();
        assertEquals(main.getString(R.string.menu_new), main.titleView.getText().toString());
        int[] titles = {R.string.tab_title_new, R.string.tab_title_by_rating, R.string.tab_title_popular, R.string.tab_title_rand};
        assertEquals(4, main.tabLayout.getTabCount());
        for (int i = 0; i < 4; i++) {
            assertEquals(main.getString(titles[i]), main.tabLayout.getTabAt(i).getText().toString());
        }
        // All of the server's wallpapers, the newest first.
        assertEquals(server.images.size(), shownTab(main).adapter.count);
        assertEquals(List.of("100006", "100004", "100008"), cells(main).subList(0, 3));

        // The next tab: the best rated first.
        main.tabLayout.getTabAt(1).select();
        // Switching tabs changes which fragment `shownTab` returns, so the wait also covers the
        // new grid being created and bound.
        assertTrue(waitFor(() -> shownTab(main) != null && !cells(main).isEmpty()
                && cells(main).get(0) != null, 10000));
        assertEquals(List.of("100004", "100001", "100006"), cells(main).subList(0, 3));
    }

    @Test
    public void scrollingToTheEndOfAPageLoadsTheNext() {
        // The server starts with 8 images (the pull test reaches 9 after adding one), so adding
        // 150 makes a count of 158.
        PreviewScreenTest.addImages(150);
        MainActivity main = openMain();
        settle(3000);
        PagedGridFragment grid = shownTab(main);
        // The count already covers all 158, but only the first hundred are fetched: there is no
        // request with start 100 and no page 1 in `pageMap`.
        assertEquals(158, grid.adapter.count);
        // Only the first hundred so far.
        assertEquals(0, listRequests("100"));
        assertNull(grid.adapter.pageMap.get(1));

        // Scrolling to the last position, 157, reaches page 1. That page holds positions 100 to
        // 157, which is the 58 items checked below.
        grid.recyclerView.scrollToPosition(157);
        assertTrue(waitFor(() -> grid.adapter.pageMap.get(1) != null
                && !cells(main).contains(null), 10000));
        assertEquals(1, listRequests("100"));
        assertEquals(58, grid.adapter.pageMap.get(1).size());
        // Page 1 is read by overall position, so `get(157)` is the last item; the check is that
        // its id is on screen.
        assertTrue(cells(main).contains(grid.adapter.pageMap.get(1).get(157).getSid()));
    }

    @Test
    public void anEmptySectionSaysSoAndAFailedOneShowsTheError() {
        MainActivity main = openMain();
        View decor = main.getWindow().getDecorView();
        WallpaperServer.Section space = new WallpaperServer.Section();
        space.rzr = "space";
        space.nrzr = 9;
        space.title = "Space";
        server.sections.add(space);
        // The server knows this section but has no image in it, so the grid shows the empty text
        // with a count of 0.
        main.onSectionSelected(section("space", 9, "Space"));
        assertTrue(waitFor(() -> findText(decor, main.getString(R.string.grid_empty)) != null, 10000));
        assertEquals(0, shownTab(main).adapter.count);

        // A section the server doesn't know (answered 404).
        main.onSectionSelected(section("gone", 42, "Gone"));
        assertTrue(waitFor(() -> findText(decor, main.getString(R.string.grid_error)) != null, 10000));
        // The empty text from the section before is gone once the error shows.
        assertNull(findText(decor, main.getString(R.string.grid_empty)));
        // Once per run the app offers the other servers.
        assertTrue(waitFor(() -> ShadowDialog.getLatestDialog() != null, 5000));
        View picker = ShadowDialog.getLatestDialog().getWindow().getDecorView();
        assertNotNull(findText(picker, "Server selection"));
        assertNotNull(findText(picker, "Automatic"));
        assertNotNull(findText(picker, "Cloudflare Server"));
        ShadowDialog.getLatestDialog().dismiss();

        // Pulled down, it is asked for again (the server now has it).
        PagedGridFragment grid = shownTab(main);
        assertTrue(grid.swipeRefresh.isEnabled());
        WallpaperServer.Section gone = new WallpaperServer.Section();
        gone.rzr = "gone";
        gone.nrzr = 42;
        server.sections.add(gone);
        // Moves the image at index 4 into the new section, so the refresh returns that single
        // image, 100005.
        server.images.get(4).rzr = "gone";
        grid.onRefresh();
        assertTrue(waitFor(() -> grid.adapter.count == 1 && cells(main).size() == 1 && cells(main).get(0) != null, 10000));
        assertEquals("100005", cells(main).get(0));
        assertNull(findText(grid.getView(), main.getString(R.string.grid_error)));
    }

    @Test
    public void pullingDownAtTheTopLoadsTheListAgain() {
        MainActivity main = openMain();
        PagedGridFragment grid = shownTab(main);
        assertTrue(grid.swipeRefresh.isEnabled());
        WallpaperServer.Image model = server.images.get(0);
        WallpaperServer.Image image = new WallpaperServer.Image();
        image.sid = "300000";
        image.rzr = model.rzr;
        image.title = image.tags = "fresh";
        image.file = model.file;
        image.date = "2025-01-01";
        server.images.add(image);
        grid.onRefresh(); // what the pull calls
        // The new image brings the count to 9, and it is expected first in the cells.
        assertTrue(waitFor(() -> grid.adapter.count == 9 && "300000".equals(cells(main).get(0)), 10000));
        // Once loading ends, the spinner stops and the pull stays enabled for the next refresh.
        assertFalse(grid.swipeRefresh.isRefreshing());
        assertTrue(grid.swipeRefresh.isEnabled());
    }

    @Test
    public void anErrorSentToTheScreenShowsInASnackbar() {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        settle(500);
        View decor = main.getWindow().getDecorView();
        LocalBroadcastManager broadcasts = LocalBroadcastManager.getInstance(main);
        broadcasts.sendBroadcast(new Intent("ru.pelvaFen.ui.activities.action.ERROR").putExtra("error", "No connection"));
        settle(300);
        assertNotNull(findText(decor, "No connection"));
        // Dropped while that one shows.
        broadcasts.sendBroadcast(new Intent("ru.pelvaFen.ui.activities.action.ERROR").putExtra("error", "Later"));
        settle(300);
        assertNull(findText(decor, "Later"));
        // Without a message, the app's own words.
        settle(3000);
        assertNull(findText(decor, "No connection"));
        // With no "error" extra, the screen falls back to `R.string.error`.
        broadcasts.sendBroadcast(new Intent("ru.pelvaFen.ui.activities.action.ERROR"));
        settle(300);
        assertNotNull(findText(decor, main.getString(R.string.error)));
    }

    /**
     * Builds the `Section` the screen is given, with type 0, matching the server section of the
     * same `rzr` and `nrzr` added in the test.
     */
    static Section section(String rzr, int nrzr, String title) {
        Section section = new Section();
        section.setRzr(rzr);
        section.setNrzr(nrzr);
        section.setTitle(title);
        section.setType(0);
        return section;
    }
}
