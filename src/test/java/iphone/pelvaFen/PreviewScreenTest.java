/*
 * Robolectric tests that reach PreviewImageActivity the way a user does: MainActivity starts, the
 * grid's second cell is clicked, and the preview that click launched is awaited until its image
 * info and bitmap have come from the test WallpaperServer. Each test then works the preview
 * through its pager, info panel, favourites, rating, share, QR, slideshow, shake, orientation and
 * server message. It checks three things: the preview's views, the result intents it hands back to
 * the main screen, and the requests the server recorded. Static fields of the activities are
 * shared between tests, so the @After method resets the ones tests here turn on.
 */
package iphone.pelvaFen;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.ColorDrawable;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.text.Spanned;
import android.text.style.ClickableSpan;
import android.view.KeyEvent;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.Gson;

import java.util.HashMap;

import org.junit.After;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.SensorEventBuilder;
import org.robolectric.shadows.ShadowSensor;
import org.robolectric.shadows.ShadowToast;

import ru.pelvaFen.ui.activities.MainActivity;
import ru.pelvaFen.ui.activities.PreviewImageActivity;
import stubserver.WallpaperServer;
import unnamed.AppConfig;
import unnamed.ErrorMessage;
import unnamed.FavoriteManager;
import unnamed.Initializer;
import unnamed.PreferenceStore;
import unnamed.PreviewFragment;
import unnamed.QrCodeDialog;
import unnamed.RatingDialogFragment;
import unnamed.RequestParams;

/** The preview screen, opened from the main screen's grid as a user would, against the stand-in server. */
public class PreviewScreenTest extends AppTestSupport {

    /**
     * Resets static state after each test. slideShowRunning and sAppConfig outlive the activity,
     * so a running slideshow or a server message set here would otherwise carry into the next
     * test.
     */
    @After
    public void stopSlideShow() {
        PreviewImageActivity.slideShowRunning = false;
        MainActivity.sAppConfig = null;
    }

    /**
     * Matches the first shown RecyclerView with more than one child. Waiting on it therefore also
     * waits until at least two cells are laid out, which openFromGrid needs before it clicks child
     * 1.
     */
    static RecyclerView shownGrid(View view) {
        return (RecyclerView) findShown(view, v -> v instanceof RecyclerView && ((RecyclerView) v).getChildCount() > 1);
    }

    /** Starts the main screen, taps the grid's second cell (the newest images: "Red car") and waits for its info. */
    static PreviewImageActivity openFromGrid() {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        View decor = main.getWindow().getDecorView();
        // Waits up to 20 s for the grid, since its first page comes from the server
        // asynchronously.
        assertTrue(waitFor(() -> shownGrid(decor) != null, 20000));
        shownGrid(decor).getChildAt(1).performClick();
        // launchNext brings up the activity that the cell click started, so the preview gets the
        // intent the grid built.
        PreviewImageActivity preview = (PreviewImageActivity) launchNext();
        // Waits for both the info response (imageInfoHolder) and the current page's bitmap, so
        // every caller starts with a filled info panel and a loaded image.
        assertTrue(waitFor(() -> preview.imageInfoHolder != null && shown(preview).imageView.getDrawable() != null, 20000));
        return preview;
    }

    /**
     * Returns the pager's current fragment, so after setCurrentItem it follows the new page rather
     * than the first one opened.
     */
    static PreviewFragment shown(PreviewImageActivity preview) {
        return preview.getCurrentFragment();
    }

    @Test
    public void swipesThroughTheListTheGridHandedOverEachImageOverItsBlur() {
        PreviewImageActivity preview = openFromGrid();
        PreviewFragment page = shown(preview);
        // Grid position 1 carries over as pager position 1.
        assertEquals(1, preview.pager.getCurrentItem());
        assertEquals("100004", page.imgObj.getSid());
        // the list holds 8 images: the pager offers those, not 100 pages with blanks
        assertEquals(8, preview.pager.getAdapter().getCount());
        // the image over its blurred placeholder, the colour of the image's blurhash (red car: 200,40,40)
        assertTrue(page.imageView.getDrawable() instanceof BitmapDrawable);
        // The page's root background holds the blurred placeholder. Its centre pixel is sampled
        // because the blur is one flat colour there.
        Bitmap blur = ((BitmapDrawable) page.rootLayout.getBackground()).getBitmap();
        int pixel = blur.getPixel(blur.getWidth() / 2, blur.getHeight() / 2);
        // A tolerance below 8 per channel allows for rounding in the blur. Only red and green are
        // compared.
        assertTrue(Math.abs(Color.red(pixel) - 200) < 8 && Math.abs(Color.green(pixel) - 40) < 8);

        preview.pager.setCurrentItem(2);
        // Moving to page 2 makes that page ask for its own info. Waiting for an info request with
        // id 100008 shows the fetch happened before the sid is checked.
        assertTrue(waitFor(() -> "100008".equals(String.valueOf(lastRequest("info").get("id"))), 10000));
        assertEquals("100008", shown(preview).imgObj.getSid());
    }

    /** Gives the stand-in server this many more images (158 in all with 150), copies of its first one. */
    static void addImages(int count) {
        // Every copy takes its file, size, category, author and licence from the first image, so
        // the preview can load any of them. Only the sid, title, tags and date differ.
        WallpaperServer.Image model = server.images.get(0);
        for (int i = 0; i < count; i++) {
            WallpaperServer.Image image = new WallpaperServer.Image();
            image.id = 1000 + i;
            // Sids from 200000 upward keep the copies apart from the server's own 1000xx sids.
            image.sid = String.valueOf(200000 + i);
            image.rzr = model.rzr;
            image.title = image.tags = "more " + i;
            image.author = model.author;
            image.licence = model.licence;
            image.file = model.file;
            image.w = model.w;
            image.h = model.h;
            // The day cycles through twenty values via i % 20.
            image.date = "2020-01-" + (10 + i % 20);
            server.images.add(image);
        }
    }

    @Test
    public void pagerLoadsFurtherPagesFromTheServerAtTheEndOfWhatItHolds() {
        // With 150 added the server holds 158, which matches the "max" extra below.
        addImages(150);
        // the screen restored in a new process: the grid's pages are gone, so the pager fetches its own
        PreviewImageActivity.loadedPages = new HashMap();
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), PreviewImageActivity.class)
                .putExtra("position", 0).putExtra("max", 158).putExtra("type", 0)
                .putExtra("request_params", new RequestParams("", 0, "", "", ""));
        PreviewImageActivity preview = Robolectric.buildActivity(PreviewImageActivity.class, intent).setup().get();
        assertTrue(waitFor(() -> shown(preview).imgObj != null, 20000));
        // The first request starts at 0. The next one starting at 100 below shows that the first
        // page held 100 items, indexes 0 to 99.
        assertEquals("0", lastRequest("list").get("start"));

        // Jumping to 99 without animation lands on the last item held, which triggers the next
        // fetch. That request returns the remaining 58, so the count grows from 100 to 158.
        preview.pager.setCurrentItem(99, false);
        assertTrue(waitFor(() -> preview.pager.getAdapter().getCount() == 158, 20000));
        assertEquals("100", lastRequest("list").get("start"));
        // 157 is the last index of the 158 images. The page there gets an image object once the
        // second fetch has filled it.
        preview.pager.setCurrentItem(157, false);
        assertTrue(waitFor(() -> shown(preview).imgObj != null, 20000));
        assertEquals(157, preview.pager.getCurrentItem());
    }

    @Test
    public void infoPanelShowsTheServersDetailsOfTheImage() {
        PreviewImageActivity preview = openFromGrid();
        preview.infoButton.performClick(); // the panel slides up (the library animates it as the screen draws)
        // panelExpanded is set by the click itself, so it can be checked before the slide
        // animation runs.
        assertTrue(preview.panelExpanded);
        LinearLayout tags = preview.tagsLayout;
        assertEquals(3, tags.getChildCount());
        assertEquals("car", ((TextView) tags.getChildAt(0).findViewById(R.id.tag_text)).getText().toString());
        assertEquals("Cars", preview.razdelView.getText().toString());
        assertEquals("Carl", preview.authorView.getText().toString());
        assertEquals("CC BY", preview.licenceView.getText().toString());
        assertEquals("30", preview.likesView.getText().toString());
        assertEquals("60", preview.downloadsView.getText().toString());
        assertEquals("4.8", preview.ratingView.getText().toString());
        // Each colour swatch keeps its colour as an int in the icon's tag, which is what the
        // colour search reads.
        assertEquals(Color.rgb(200, 40, 40), preview.colorsBox.getChildAt(0).findViewById(R.id.icon).getTag());
    }

    @Test
    public void panelTapsReturnToTheMainScreenWithThatSearch() {
        PreviewImageActivity preview = openFromGrid();
        // Child 1 is the "red" tag. Its click sets a search result and finishes the preview.
        preview.tagsLayout.getChildAt(1).findViewById(R.id.tag_text).performClick();
        // The activity is already finishing, but its views still respond. Each later click
        // overwrites the result intent, so it is read again after each one.
        Intent result = shadowOf(preview).getResultIntent();
        assertTrue(preview.isFinishing());
        assertTrue(result.getBooleanExtra("isDoSearch", false));
        assertEquals("text", result.getStringExtra("type"));
        assertEquals("red %4%", result.getStringExtra("query"));

        preview.colorsBox.getChildAt(0).findViewById(R.id.icon).performClick();
        result = shadowOf(preview).getResultIntent();
        assertEquals("color", result.getStringExtra("type"));
        assertEquals(Color.rgb(200, 40, 40), result.getIntExtra("color", 0));

        preview.similarButton.performClick();
        result = shadowOf(preview).getResultIntent();
        assertEquals("similar", result.getStringExtra("type"));
        assertEquals("100004", result.getStringExtra("id"));

        Spanned category = (Spanned) preview.razdelView.getText();
        // The category text carries a ClickableSpan. The span is invoked directly rather than
        // through a touch on the TextView.
        category.getSpans(0, category.length(), ClickableSpan.class)[0].onClick(preview.razdelView);
        result = shadowOf(preview).getResultIntent();
        assertTrue(result.getBooleanExtra("isShowSection", false));
        assertEquals("Cars", result.getStringExtra("section"));
        assertEquals("2", result.getStringExtra("nrzr"));
    }

    @Test
    public void favouriteButtonsAndPanelHeartAddAndRemoveTheImage() {
        PreviewImageActivity preview = openFromGrid();
        preview.addFavoriteButton.performClick();
        assertTrue(FavoriteManager.isFavorite("100004"));
        assertEquals(View.GONE, preview.addFavoriteButton.getVisibility());
        assertEquals(View.VISIBLE, preview.deleteFavoriteButton.getVisibility());
        // The like reaches the server asynchronously. server.likes maps to sets of sids, so the
        // test waits for one that contains the car.
        assertTrue(waitFor(() -> server.likes.values().stream().anyMatch(s -> s.contains("100004")), 10000));

        preview.deleteFavoriteButton.performClick();
        assertFalse(FavoriteManager.isFavorite("100004"));
        assertTrue(waitFor(() -> server.likes.values().stream().noneMatch(s -> s.contains("100004")), 10000));

        // the panel heart: on, then off again
        preview.favoriteIcon.performClick();
        assertTrue(FavoriteManager.isFavorite("100004"));
        // The panel heart also moves the shown like count, 30 to 31 and back to 30, without
        // waiting for a new info response.
        assertEquals("31", preview.likesView.getText().toString());
        preview.favoriteIcon.performClick();
        assertFalse(FavoriteManager.isFavorite("100004"));
        assertEquals("30", preview.likesView.getText().toString());
    }

    @Test
    public void ratingDialogSendsTheUsersVoteToTheServer() {
        PreviewImageActivity preview = openFromGrid();
        preview.ratingIcon.performClick();
        // Gives the fragment transaction time to commit, so the dialog can be found by its
        // "dialog" tag.
        settle(300);
        RatingDialogFragment dialog = (RatingDialogFragment) preview.getSupportFragmentManager().findFragmentByTag("dialog");
        assertEquals(preview.getString(R.string.rate_picture), dialog.titleView.getText().toString());
        // A right key press raises the empty rating bar by one step, to 1. It stands in for a
        // drag, which is not simulated here.
        dialog.ratingBar.onKeyDown(KeyEvent.KEYCODE_DPAD_RIGHT, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_DPAD_RIGHT));
        // Index 3 of the server's list is the car, sid 100004, the image open in the preview.
        WallpaperServer.Image car = server.images.get(3);
        // Waits for both the recorded vote and the dialog dismissing itself after sending it.
        assertTrue(waitFor(() -> !car.userVotes.isEmpty() && !dialog.isAdded(), 10000));
        // Votes are keyed by the user id sent with the vote request, so that id is read back from
        // the request.
        assertEquals(Integer.valueOf(1), car.userVotes.get(lastRequest("vote").get("user")));
        // The preview's own info takes the user's vote without a reload.
        assertEquals(1.0f, preview.imageInfoHolder.getInfo().getVote(), 0f);
    }

    @Test
    public void shareSendsTheShownImageWithItsLink() {
        PreviewImageActivity preview = openFromGrid();
        shadowOf(preview).clickMenuItem(R.id.action_share);
        // The share intent is the next activity the application was asked to start.
        Intent share = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(Intent.ACTION_SEND, share.getAction());
        // The text ends with the image's web link, built from AppConfig.baseUrl and the sid.
        assertTrue(share.getStringExtra(Intent.EXTRA_TEXT).endsWith(" " + AppConfig.baseUrl + "Wall/100004"));
        // EXTRA_STREAM must be set, meaning the image itself is attached as well as the link.
        assertNotNull(share.getParcelableExtra(Intent.EXTRA_STREAM));
    }

    @Test
    public void qrDialogAsksTheServerForTheImagesCodeAndNeedsTheInfo() {
        // offline the info does not arrive: the QR button says there is no connection
        ConnectivityManager network = (ConnectivityManager) RuntimeEnvironment.getApplication()
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        assertTrue(waitFor(() -> shownGrid(main.getWindow().getDecorView()) != null, 20000));
        shownGrid(main.getWindow().getDecorView()).getChildAt(1).performClick();
        // The live network info is saved so it can be restored later in the test.
        NetworkInfo online = network.getActiveNetworkInfo();
        // The network goes away after the grid has loaded but before the preview starts, so only
        // the preview's own info request finds no connection.
        shadowOf(network).setActiveNetworkInfo(null);
        PreviewImageActivity preview = (PreviewImageActivity) launchNext();
        // Gives the preview time to try its info request and fail.
        settle(1000);
        preview.qrButton.performClick();
        assertEquals(preview.getString(R.string.no_connection), ShadowToast.getTextOfLatestToast());
        // No QR request reached the server.
        assertNull(lastRequest("qr"));

        shadowOf(network).setActiveNetworkInfo(online);
        // With the network back, page 2 loads its info, and the QR button then has data to work
        // with.
        preview.pager.setCurrentItem(2);
        assertTrue(waitFor(() -> preview.imageInfoHolder != null, 10000));
        preview.qrButton.performClick();
        settle(300);
        QrCodeDialog dialog = (QrCodeDialog) preview.getSupportFragmentManager().findFragmentByTag("dialog");
        assertTrue(waitFor(() -> dialog.qrImage.getDrawable() != null && dialog.titleView.getVisibility() == View.VISIBLE, 20000));
        // The code the dialog requests begins with the shown page's sid and a colon.
        assertTrue(lastRequest("qr").get("code").startsWith("100008:"));
    }

    @Test
    public void slideshowMovesOnAtTheChosenIntervalUntilBack() {
        PreviewImageActivity preview = openFromGrid();
        // The timer is in seconds. Here 10 s replaces the 3 s default.
        new PreferenceStore(preview).putInt("slide_show_timer", 10);
        shadowOf(preview).clickMenuItem(R.id.action_slideshow);
        assertTrue(PreviewImageActivity.slideShowRunning);
        settle(4000); // past the default of 3 s
        // Still on page 1 after 4 s, which proves the 3 s default was not used.
        assertEquals(1, preview.pager.getCurrentItem());
        // Allows up to 15 s for the 10 s step to page 2.
        assertTrue(waitFor(() -> preview.pager.getCurrentItem() == 2, 15000));
        preview.onBackPressed();
        // Back stops the slideshow by clearing the static flag.
        assertFalse(PreviewImageActivity.slideShowRunning);
        // 12 s is longer than one interval, so an advance would have happened if the slideshow
        // were still running.
        settle(12000);
        assertEquals(2, preview.pager.getCurrentItem());
    }

    @Test
    public void shakeJumpsToARandomImageOfTheListUnlessSwitchedOff() {
        PreviewImageActivity preview = openFromGrid();
        // A random jump can land on the current position again, so it shakes up to 20 times until
        // the page moves.
        for (int i = 0; i < 20 && preview.pager.getCurrentItem() == 1; i++) {
            shake(preview);
        }
        // The jump stays within the 8 images the list holds.
        assertTrue(preview.pager.getCurrentItem() != 1 && preview.pager.getCurrentItem() < 8);

        preview.shakeEnabled = false; // what onResume reads from the "shake" setting
        int before = preview.pager.getCurrentItem();
        shake(preview);
        assertEquals(before, preview.pager.getCurrentItem());
    }

    /**
     * Sends two accelerometer readings: one at rest, then one with a large change on every axis,
     * which together count as a shake.
     */
    static void shake(PreviewImageActivity preview) {
        try {
            Thread.sleep(1000); // the listener takes one shake a second (clock time)
        } catch (InterruptedException e) {
            Thread.currentThread().interrupt();
        }
        for (float[] values : new float[][]{{0f, 0f, 9.8f}, {14f, 9f, -9.8f}}) {
            SensorEvent event = SensorEventBuilder.newBuilder()
                    .setSensor(ShadowSensor.newInstance(Sensor.TYPE_ACCELEROMETER)).setValues(values).build();
            // The shadow SensorManager delivers the event to every registered listener, which
            // includes the preview's own.
            shadowOf(preview.sensorManager).sendSensorEventToListeners(event);
        }
        // Lets the page change caused by the shake take effect before the caller checks it.
        settle(300);
    }

    @Test
    public void landscapeModeLoadsTheWideImageOnEveryPage() {
        PreviewImageActivity preview = openFromGrid();
        // Clearing the recorded requests leaves only those caused by the mode switch to be
        // counted.
        server.requests.clear();
        shadowOf(preview).clickMenuItem(R.id.action_format_vertical);
        // The menu item switches the preview mode to 1, the landscape mode, which the code keeps
        // in preferences.
        assertEquals(1, Initializer.getPreviewMode(preview));
        // At least three "medium" image requests are expected, such as the shown page and the two
        // neighbours the pager keeps loaded.
        assertTrue(waitFor(() -> server.requests.stream().filter(r -> "medium".equals(r.get("size"))).count() >= 3, 20000));
        assertTrue(server.requests.stream().anyMatch(r -> "medium".equals(r.get("size")) && "100004".equals(r.get("id"))));
    }

    @Test
    public void serversMessageShowsAboveThePreview() {
        // The message must be set before the preview opens, since the preview reads it from this
        // static field when it builds its screen.
        MainActivity.sAppConfig = new Gson().fromJson(
                "{\"bg-color\": \"#123456\", \"font-color\": \"#FFFFFF\", \"en\": \"Service works tonight\"}", ErrorMessage.class);
        PreviewImageActivity preview = openFromGrid();
        assertEquals(View.VISIBLE, preview.errorBox.getVisibility());
        assertEquals("Service works tonight", ((TextView) preview.errorBox.findViewById(R.id.error_text)).getText().toString());
        // The box's background is the message's bg-color.
        assertEquals(Color.parseColor("#123456"), ((ColorDrawable) preview.errorBox.getBackground()).getColor());
    }
}
