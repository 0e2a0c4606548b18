/*
 * Tests favourites across memory, the local ImgObj table, the side menu's badges and the server's
 * like sets. forgetFavourites runs before and after each test, so the shared database and the
 * static caches start and end empty. restart stands for a new process: it clears only the
 * in-memory liked set and builds a fresh MainActivity, so whatever follows must come from the
 * database. menuRow, the badge readers and openFavourites are shared probes, also used by
 * DownloadTest. They open the drawer, find a row by its title text and climb to the row that is a
 * direct child of the menu's RecyclerView. serverLikes reads the server's set for one user, keyed
 * by install id for a guest and by email after login, and most checks poll with waitFor.
 */
package iphone.pelvaFen;

import static iphone.pelvaFen.PreviewScreenTest.shownGrid;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.content.ContentResolver;
import android.content.ContentValues;
import android.os.Environment;
import android.provider.MediaStore;
import android.view.View;
import android.widget.TextView;

import androidx.core.view.GravityCompat;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import java.io.File;
import java.io.OutputStream;
import java.util.Arrays;
import java.util.Collections;
import java.util.Set;
import java.util.TreeSet;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import host.MediaStoreProvider;

import ru.pelvaFen.FonApplication;
import ru.pelvaFen.db.entities.ImgObj;
import ru.pelvaFen.ui.activities.MainActivity;
import ru.pelvaFen.ui.activities.PreviewImageActivity;
import stubserver.WallpaperServer;
import unnamed.Bootstrap;
import unnamed.DownloadedCache;
import unnamed.FavoriteGridAdapter;
import unnamed.FavoriteManager;
import unnamed.PagedGridFragment;
import unnamed.LoginFragment;
import unnamed.PathUtils;
import unnamed.PermissionHelper;

/** Favourites: kept on the device, listed in their grid with the menu's count, synced with the account. */
public class FavoritesTest extends AppTestSupport {

    /** The database outlives a test (the app opens it once per process): each test starts without favourites or downloads. */
    @Before
    @After
    public void forgetFavourites() {
        // Clears the table and both static caches; running again after the test leaves the next
        // class empty too.
        Bootstrap.getDatabase().delete("ImgObj", null, null);
        FavoriteManager.likedImages.clear();
        DownloadedCache.downloadedImages.clear();
    }

    /** A new start of the app: what was in memory is gone, the database stays. */
    static MainActivity restart() {
        // Only likedImages is cleared; the database stays, so favourites have to be loaded back
        // from it.
        FavoriteManager.likedImages.clear();
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        settle(1000);
        return main;
    }

    /** The side menu's row with this title. */
    static View menuRow(MainActivity main, int title) {
        // false opens the drawer without animation, so the rows are there after a short settle.
        main.drawerLayout.openDrawer(GravityCompat.START, false);
        settle(100);
        View menu = main.findViewById(R.id.left_pane);
        View row = findText(menu, main.getString(title));
        assertNotNull(row);
        while (!(row.getParent() instanceof RecyclerView)) row = (View) row.getParent();
        // The row returned is the direct child of the RecyclerView, which holds both the click
        // handler and the badge the callers read.
        return row;
    }

    static String favouritesBadge(MainActivity main) {
        return ((TextView) menuRow(main, R.string.section_favorite).findViewById(R.id.badge)).getText().toString();
    }

    static String downloadsBadge(MainActivity main) {
        return ((TextView) menuRow(main, R.string.section_downloaded).findViewById(R.id.badge)).getText().toString();
    }

    static RecyclerView favouritesGrid(View view) {
        // Found by adapter type, so the main grid never matches; returns null until such a list is
        // shown, which openFavourites polls for.
        return (RecyclerView) findShown(view, v -> v instanceof RecyclerView && ((RecyclerView) v).getAdapter() instanceof FavoriteGridAdapter);
    }

    /** Taps the menu's Favourites row and returns the grid it shows. */
    static RecyclerView openFavourites(MainActivity main) {
        menuRow(main, R.string.section_favorite).performClick();
        View decor = main.getWindow().getDecorView();
        assertTrue(waitFor(() -> favouritesGrid(decor) != null, 20000));
        settle(500);
        return favouritesGrid(decor);
    }

    static Set<String> serverLikes(String user) {
        // getOrDefault gives an empty set for a user with no likes, so contains checks never meet
        // null.
        return server.likes.getOrDefault(user, Collections.emptySet());
    }

    @Test
    public void favouriteFromThePreviewIsListedAndRemovedFromTheGridAcrossRestarts() {
        PreviewImageActivity preview = PreviewScreenTest.openFromGrid();
        preview.addFavoriteButton.performClick();
        // A guest's likes are stored on the server under installId.
        assertTrue(waitFor(() -> serverLikes(FonApplication.instance.installId).contains("100004"), 20000));

        MainActivity main = restart();
        assertTrue(waitFor(() -> "1".equals(favouritesBadge(main)), 20000));
        RecyclerView grid = openFavourites(main);
        assertEquals(1, grid.getChildCount());
        FavoriteGridAdapter adapter = (FavoriteGridAdapter) grid.getAdapter();
        // adapter.items holds ImgObj rows, and getSid gives the wallpaper id as a string.
        assertEquals("100004", ((ImgObj) adapter.items.get(0)).getSid());
        // a tap shows it in the preview
        grid.getChildAt(0).performClick();
        PreviewImageActivity shown = (PreviewImageActivity) launchNext();
        assertTrue(waitFor(() -> shown.getCurrentFragment() != null && shown.getCurrentFragment().imgObj != null, 20000));
        assertEquals("100004", shown.getCurrentFragment().imgObj.getSid());
        // Opened from favourites, the preview shows the delete button for this image.
        assertEquals(View.VISIBLE, shown.deleteFavoriteButton.getVisibility());
        shown.finish();

        // The heart in the cell removes the favourite; grid, badge and server are then checked one
        // after another.
        grid.getChildAt(0).findViewById(R.id.tgl_favorite).performClick();
        assertTrue(waitFor(() -> grid.getChildCount() == 0, 20000));
        assertTrue(waitFor(() -> "0".equals(favouritesBadge(main)), 20000));
        assertTrue(waitFor(() -> !serverLikes(FonApplication.instance.installId).contains("100004"), 20000));

        MainActivity again = restart();
        assertEquals("0", favouritesBadge(again));
        // After the restart the database has no row left: the badge is 0, isFavorite is false and
        // the section shows grid_empty.
        assertFalse(FavoriteManager.isFavorite("100004"));
        menuRow(again, R.string.section_favorite).performClick();
        assertTrue(waitFor(() -> findText(again.getWindow().getDecorView(), again.getString(R.string.grid_empty)) != null, 20000));
    }

    @Test
    public void gridCountsTheUsersLikeOnceTheServerHasIt() {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        View decor = main.getWindow().getDecorView();
        assertTrue(waitFor(() -> shownGrid(decor) != null, 20000));
        RecyclerView grid = shownGrid(decor);
        View car = grid.getChildAt(1);
        assertEquals("30", ((TextView) car.findViewById(R.id.count_like)).getText().toString());
        car.findViewById(R.id.box_tgl_favorite).performClick();
        // The count goes from 30 to 31 at once on tap, before the server has the like.
        assertEquals("31", ((TextView) car.findViewById(R.id.count_like)).getText().toString());
        assertTrue(waitFor(() -> serverLikes(FonApplication.instance.installId).contains("100004"), 20000));

        // pulled down: the page comes again from the server, which counts the like now
        long lists = server.requests.stream().filter(r -> "list".equals(r.get("tip"))).count();
        // list requests are counted before the refresh, so a new one can be recognised.
        for (Fragment page : main.getSupportFragmentManager().getFragments()) {
            // The page whose view is three parents above the grid is the one showing it; only that
            // page is refreshed.
            if (page instanceof PagedGridFragment && page.getView() == grid.getParent().getParent().getParent()) {
                ((PagedGridFragment) page).onRefresh();
            }
        }
        assertTrue(waitFor(() -> server.requests.stream().filter(r -> "list".equals(r.get("tip"))).count() > lists, 20000));
        settle(1000);
        // After the reload the server's count includes the like: still 31, not 32, so the like is
        // counted once.
        assertEquals("31", ((TextView) shownGrid(decor).getChildAt(1).findViewById(R.id.count_like)).getText().toString());
    }

    @Test
    public void downloadsKnownToMediaStoreAreListedAtTheFirstStart() throws Exception {
        ContentResolver resolver = RuntimeEnvironment.getApplication().getContentResolver();
        MediaStoreProvider.install();
        // Pictures/<app name>/ is the relative path where the start-up scan must find the files.
        String folder = Environment.DIRECTORY_PICTURES + "/" + RuntimeEnvironment.getApplication().getString(R.string.app_name) + "/";
        // One name is a wallpaper id and one is not; three bytes are enough, because only the name
        // decides.
        for (String name : new String[]{"100003.jpg", "holiday.jpg"}) {
            ContentValues values = new ContentValues();
            values.put(MediaStore.MediaColumns.RELATIVE_PATH, folder);
            values.put(MediaStore.MediaColumns.DISPLAY_NAME, name);
            try (OutputStream out = resolver.openOutputStream(resolver.insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values))) {
                out.write(new byte[]{1, 2, 3});
            }
        }

        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        // only a wallpaper's name ("<sid>.jpg") counts
        assertTrue(waitFor(() -> "1".equals(downloadsBadge(main)), 20000));
        // The key is the name without .jpg: 100003.jpg gives 100003, and holiday.jpg is left out.
        assertEquals(Collections.singleton("100003"), DownloadedCache.downloadedImages.keySet());
    }

    @Test
    public void loginBringsTheAccountsFavouritesInAndSendsTheLocalOnes() {
        WallpaperServer.Account account = new WallpaperServer.Account();
        account.id = "1001";
        account.email = "ann@example.com";
        account.name = "ann";
        account.pass = "secret";
        account.auch = "old";
        // The server keys accounts and their likes by email; this account starts with 100001
        // liked.
        server.accounts.put(account.email, account);
        server.likes.put(account.email, new TreeSet<>(Collections.singleton("100001")));

        // a guest's favourite, from the heart of the main grid; favourites are kept on the device too
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        PermissionHelper.setSyncFavPlace(main, 1);
        View decor = main.getWindow().getDecorView();
        assertTrue(waitFor(() -> shownGrid(decor) != null, 20000));
        shownGrid(decor).getChildAt(1).findViewById(R.id.box_tgl_favorite).performClick();
        assertTrue(FavoriteManager.isFavorite("100004"));
        assertTrue(waitFor(() -> serverLikes(FonApplication.instance.installId).contains("100004"), 20000));

        // onLogin(null) shows LoginFragment in R.id.container, where the lookup below finds it.
        main.onLogin(null);
        settle(500);
        LoginFragment login = (LoginFragment) main.getSupportFragmentManager().findFragmentById(R.id.container);
        login.emailField.setText(account.email);
        login.passwordField.setText(account.pass);
        login.loginButton.performClick();

        // Login merges both ways: the account's 100001 comes in, the guest's 100004 goes up, and
        // the server keeps exactly those two.
        assertTrue(waitFor(() -> FavoriteManager.isFavorite("100001"), 20000));
        assertTrue(waitFor(() -> serverLikes(account.email).contains("100004"), 20000));
        assertEquals(new TreeSet<>(Arrays.asList("100001", "100004")), serverLikes(account.email));
        // The account's favourite is also saved into the download path as 100001.jpg; length > 0
        // waits for the write.
        File download = new File(PathUtils.getDownloadPath(), "100001.jpg");
        assertTrue(waitFor(() -> download.length() > 0, 20000));

        MainActivity again = restart();
        // After the restart both favourites come from the database: the badge shows 2 and the grid
        // has two cells.
        assertTrue(waitFor(() -> "2".equals(favouritesBadge(again)), 20000));
        // the download is listed from the folder (the account's downloads)
        assertTrue(waitFor(() -> DownloadedCache.downloadedImages.containsKey("100001"), 20000));
        assertEquals(2, openFavourites(again).getChildCount());
    }
}
