/*
 * Checks the preview's download end to end against the local HTTP server: the request sent, the
 * bytes written into the chosen folder, the DownloadedCache entry, the counters and the visible
 * buttons. chooseFolder runs before each test: it installs MediaStoreProvider, points PathUtils at
 * Pictures/MyWalls, empties the cache and leaves one download server, the base URL's host. served
 * replays a recorded request against the same base URL, so the file on disk can be compared byte
 * for byte with what the server returns. Each test then changes the server list, the button
 * pressed or the timing of the answer.
 */
package iphone.pelvaFen;

import static iphone.pelvaFen.PreviewScreenTest.openFromGrid;
import static iphone.pelvaFen.PreviewScreenTest.shown;
import static iphone.pelvaFen.PreviewScreenTest.shownGrid;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.os.Environment;
import android.view.View;

import java.io.File;
import java.io.InputStream;
import java.net.URL;
import java.nio.file.Files;
import java.util.Arrays;
import java.util.Map;
import java.util.stream.Collectors;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import host.MediaStoreProvider;

import ru.pelvaFen.ui.activities.MainActivity;
import ru.pelvaFen.ui.activities.PreviewImageActivity;
import unnamed.AppConfig;
import unnamed.HostStoreHolder;
import unnamed.DownloadedCache;
import unnamed.PathUtils;
import unnamed.PreferenceStore;
import unnamed.ProgressDialogFragment;

/** Downloading the shown wallpaper from the preview (Android 10 and later: through the media store). */
public class DownloadTest extends AppTestSupport {

    /**
     * The folder each test looks in for 100004.jpg; set anew in chooseFolder.
     */
    File folder;

    @Before
    public void chooseFolder() {
        MediaStoreProvider.install();
        // the folder the settings chose (what the folder dialog sets)
        folder = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES), "MyWalls");
        PathUtils.setPath(folder.getAbsolutePath());
        // The cache is static, so an entry left by an earlier test would make the containsKey
        // checks pass too early.
        DownloadedCache.downloadedImages.clear();
        HostStoreHolder.get(RuntimeEnvironment.getApplication()).hostStore
                .setServers(Arrays.asList(host()));
    }

    static String host() {
        return android.net.Uri.parse(AppConfig.baseUrl).getEncodedAuthority();
    }

    /** What the stand-in server answers to the request the app made. */
    static byte[] served(Map<String, String> request) throws Exception {
        // Rebuilds the query from the recorded parameters in map order, joined with &; no encoding
        // is applied to keys or values.
        String query = request.entrySet().stream().map(e -> e.getKey() + "=" + e.getValue()).collect(Collectors.joining("&"));
        try (InputStream in = new URL(AppConfig.baseUrl + "?" + query).openStream()) {
            return in.readAllBytes();
        }
    }

    @Test
    public void downloadWritesTheServersImageIntoTheChosenFolderTryingEachServer() throws Exception {
        // quality_wallpaper 2 is sent as q=3, as the assertion on the down request shows.
        new PreferenceStore(RuntimeEnvironment.getApplication()).putInt("quality_wallpaper", 2);
        // the first download server does not answer: the next one is tried
        HostStoreHolder.get(RuntimeEnvironment.getApplication()).hostStore
                .setServers(Arrays.asList("127.0.0.1:9", host()));
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        View decor = main.getWindow().getDecorView();
        assertTrue(waitFor(() -> shownGrid(decor) != null, 20000));
        assertEquals("0", FavoritesTest.downloadsBadge(main));
        // The grid's second cell is the wallpaper whose file is 100004.jpg.
        shownGrid(decor).getChildAt(1).performClick();
        PreviewImageActivity preview = (PreviewImageActivity) launchNext();
        assertTrue(waitFor(() -> preview.imageInfoHolder != null, 20000));
        preview.downloadButton.performClick();
        File file = new File(folder, "100004.jpg");
        // The cache entry marks the end of the write; the button is hidden later, so it gets its
        // own wait.
        assertTrue(waitFor(() -> DownloadedCache.downloadedImages.containsKey("100004"), 20000));
        Map<String, String> request = lastRequest("down");
        assertEquals("3", request.get("q"));
        assertArrayEquals(served(request), Files.readAllBytes(file.toPath()));
        assertTrue(waitFor(() -> preview.downloadButton.getVisibility() == View.GONE, 5000)); // after onPostExecute
        assertEquals(1, new PreferenceStore(preview).getInt("count_down", 0));
        assertTrue(DownloadedCache.downloadedImages.get("100004").is_downloaded());
        settle(500);
        assertEquals("1", FavoritesTest.downloadsBadge(main)); // the side menu's count

        // once the file is there, a second download only tells the server
        int downloads = server.images.get(3).down;
        long modified = file.lastModified();
        // Clearing the recorded requests makes lastRequest return only the repeat download's
        // request.
        server.requests.clear();
        preview.downloadButton.performClick();
        assertTrue(waitFor(() -> server.images.get(3).down == downloads + 1, 10000));
        assertEquals("no", lastRequest("down").get("img"));
        // The same modification time shows the file was not written again.
        assertEquals(modified, file.lastModified());

        // the menu's downloads list: deleting the image there removes the file and the entry
        preview.finish();
        FavoritesTest.menuRow(main, R.string.section_downloaded).performClick();
        assertTrue(waitFor(() -> findShown(decor, v -> v.getId() == R.id.btn_delete) != null, 10000));
        findShown(decor, v -> v.getId() == R.id.btn_delete).performClick();
        assertTrue(waitFor(() -> "0".equals(FavoritesTest.downloadsBadge(main)), 10000));
        assertFalse(file.exists());
        assertFalse(DownloadedCache.downloadedImages.containsKey("100004"));
    }

    @Test
    public void originalSizeDownloadAsksForTheFullImage() throws Exception {
        PreviewImageActivity preview = openFromGrid();
        preview.originalDownloadButton.performClick();
        File file = new File(folder, "100004.jpg");
        assertTrue(waitFor(() -> DownloadedCache.downloadedImages.containsKey("100004"), 20000));
        // res=max asks for the full image; the saved file is decoded with javax.imageio to check
        // its 1080x2340 size.
        assertEquals("max", lastRequest("down").get("res"));
        java.awt.image.BufferedImage saved = javax.imageio.ImageIO.read(file);
        assertEquals(1080, saved.getWidth());
        assertEquals(2340, saved.getHeight());
    }

    @Test
    public void cancelledDownloadLeavesNoFile() {
        PreviewImageActivity preview = openFromGrid();
        ProgressDialogFragment dialog;
        // The cancel tap has to happen inside this block; after it exits, settle(3000) lets the
        // held answer arrive and be dropped.
        synchronized (server) { // the server holds back its answer until the user has cancelled
            preview.downloadButton.performClick();
            dialog = shown(preview).progressDialog;
            assertTrue(waitFor(() -> dialog.getView() != null, 5000));
            dialog.getView().findViewById(R.id.progress_cancel).performClick();
        }
        settle(3000);
        assertFalse(new File(folder, "100004.jpg").exists());
        assertEquals(preview.getString(R.string.cancel), lastToast());
        assertEquals(View.VISIBLE, preview.downloadButton.getVisibility());
        assertFalse(DownloadedCache.downloadedImages.containsKey("100004"));
        // count_down stays 0, so a cancelled download is not counted.
        assertEquals(0, new PreferenceStore(preview).getInt("count_down", 0));
    }

    @Test
    public void failedDownloadShowsTheErrorAndLeavesNoFile() {
        // With only the unanswering server, no down request reaches the server, so
        // lastRequest("down") returns null.
        HostStoreHolder.get(RuntimeEnvironment.getApplication()).hostStore
                .setServers(Arrays.asList("127.0.0.1:9"));
        PreviewImageActivity preview = openFromGrid();
        preview.downloadButton.performClick();
        assertTrue(waitFor(() -> preview.getString(R.string.general_error).equals(lastToast()), 20000));
        assertFalse(new File(folder, "100004.jpg").exists());
        assertNull(lastRequest("down"));
        assertEquals(View.VISIBLE, preview.downloadButton.getVisibility());
        assertFalse(DownloadedCache.downloadedImages.containsKey("100004"));
    }
}
