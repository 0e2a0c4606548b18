/*
 * Exercises wallpaper setting with Robolectric. Before each test a 2000×1000 gradient PNG is
 * written, and each test opens the preview or the crop screen on it and presses a setting button.
 * It then reads back the bitmaps the shadowed WallpaperManager holds for the home (system) and
 * lock flags. Because each pixel's red is a known function of its x, redAt gives the red expected
 * under any screen x, and the set bitmap's edge pixels show which part of the image was cut.
 * Lock-screen effects are checked against sepia and grey weights applied to that same red and
 * blue. scrollAndDrag needs an open crop screen, since it switches to scrolling and waits for the
 * frame to be laid out.
 */
package iphone.pelvaFen;

import static iphone.pelvaFen.PreviewScreenTest.openFromGrid;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.WallpaperManager;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.net.Uri;
import android.os.Environment;
import android.os.SystemClock;
import android.view.MotionEvent;

import java.io.File;
import java.io.FileOutputStream;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowWallpaperManager;

import host.MediaStoreProvider;

import ru.pelvaFen.ui.activities.PreviewImageActivity;
import ru.pelvaFen.ui.activities.SetWallActivity;
import unnamed.PathUtils;
import unnamed.PreferenceStore;

/** Setting a wallpaper: from the preview, and from the crop screen with its frame and lock-screen effects. */
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class SetWallpaperTest extends AppTestSupport {

    /**
     * Two to one: scaled to the screen's height, the whole image is twice that height wide, as the
     * fixed-width and blur cases check.
     */
    static final int IMAGE_W = 2000, IMAGE_H = 1000;

    /**
     * Every test opens this one file; write() replaces its content, so a test can swap the picture
     * before the crop screen opens.
     */
    File image;

    @Before
    public void writeImage() throws Exception {
        MediaStoreProvider.install();
        // Points the app's path setting at a MyWalls folder under the emulated public Pictures
        // directory.
        PathUtils.setPath(new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES), "MyWalls").getAbsolutePath());
        // a wide image whose red grows from left to right (red = x * 255 / (width - 1)), blue 128
        Bitmap bitmap = Bitmap.createBitmap(IMAGE_W, IMAGE_H, Bitmap.Config.ARGB_8888);
        int[] row = new int[IMAGE_W];
        // Integer division: x = 0 gives red 0, x = 1000 gives 255000 / 1999 = 127, and x = 1999
        // gives 255.
        for (int x = 0; x < IMAGE_W; x++) row[x] = Color.rgb(x * 255 / (IMAGE_W - 1), 0, 128);
        // The same row goes to every y, so a pixel's red depends only on x; the tests sample y =
        // 10.
        for (int y = 0; y < IMAGE_H; y++) bitmap.setPixels(row, 0, IMAGE_W, 0, y, IMAGE_W, 1);
        image = new File(RuntimeEnvironment.getApplication().getFilesDir(), "wide.png");
        write(bitmap);
    }

    /** Writes the test's image file. */
    void write(Bitmap bitmap) throws Exception {
        // The stream is closed before return, so the file is complete when a screen reads it; PNG
        // keeps the reds exact apart from later scaling.
        try (FileOutputStream out = new FileOutputStream(image)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
    }

    /**
     * getBitmap(flag) on this shadow gives what was set for that flag, or null before anything was
     * set, which the assertNull checks rely on.
     */
    static ShadowWallpaperManager wallpapers() {
        return shadowOf(WallpaperManager.getInstance(RuntimeEnvironment.getApplication()));
    }

    /** The crop screen as the preview opens it for a downloaded file. */
    SetWallActivity openCropScreen(Uri uri) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), SetWallActivity.class)
                .setData(uri).putExtra("crop", 0).putExtra("downActivity", false);
        // visible() attaches the window so views are laid out and take clicks; the settle lets the
        // image load before the caller acts.
        SetWallActivity screen = Robolectric.buildActivity(SetWallActivity.class, intent).setup().visible().get();
        settle(500);
        return screen;
    }

    /** Switches to the scrolling wallpaper and drags the frame by dx pixels. */
    static void scrollAndDrag(SetWallActivity screen, float dx) {
        // The frame exists only in scrolling mode, so it is switched on first and the touches wait
        // until the frame has a width.
        screen.setWallNotFixView.performClick();
        assertTrue(waitFor(() -> screen.frameView.getWidth() > 0, 5000));
        long now = SystemClock.uptimeMillis();
        // Down at (10, 10) inside the frame, a move by dx and an up make one drag; the frame
        // starts at the left edge, so dx 60 puts its left at 60.
        screen.frameView.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 10, 10, 0));
        screen.frameView.dispatchTouchEvent(MotionEvent.obtain(now, now + 50, MotionEvent.ACTION_MOVE, 10 + dx, 10, 0));
        screen.frameView.dispatchTouchEvent(MotionEvent.obtain(now, now + 60, MotionEvent.ACTION_UP, 10 + dx, 10, 0));
        settle(300);
    }

    /** The image's red at the screen x of the scrolling preview (which spans the screen's width). */
    static int redAt(float screenX) {
        // Screen x is turned into image x by the share of the screen width, then the gradient
        // formula is applied. On a screen 1080 wide, x 60 gives 60 / 1080 × 2000 = 111.1 and 111.1
        // × 255 / 1999 = 14.17, cast to 14.
        return (int) (screenX / SetWallActivity.realScreenWidth * IMAGE_W * 255 / (IMAGE_W - 1));
    }

    @Test
    public void previewDownloadsThenOpensTheCropScreenOrSetsTheImageDirectly() {
        PreviewImageActivity preview = openFromGrid();
        // Empties the queue, so that the peek below sees only what the wallpaper button starts.
        while (shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity() != null) {
            // what the main screen started before
        }
        // With the stored defaults the button downloads the image first and then starts the crop
        // screen, hence the long wait.
        preview.setWallpaperButton.performClick();
        assertTrue(waitFor(() -> shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedActivity() != null, 20000));
        SetWallActivity crop = (SetWallActivity) launchNext();
        settle(500);
        assertNotNull(crop.imageView.getDrawable());

        // set directly (the settings' "set without cropping"), on the lock screen only
        new PreferenceStore(preview).putInt("set_wall_mode", 1);
        new PreferenceStore(preview).putInt("install_wallpaper", 2);
        preview.setWallpaperButton.performClick();
        assertTrue(waitFor(() -> preview.getString(R.string.wallpaper_is_set).equals(lastToast()), 10000));
        Bitmap lock = wallpapers().getBitmap(WallpaperManager.FLAG_LOCK);
        // The lock bitmap is scaled to the screen's full height.
        assertEquals(SetWallActivity.realScreenHeight, lock.getHeight());
        assertTrue(Color.red(lock.getPixel(lock.getWidth() / 2, lock.getHeight() / 2)) > 150); // the red car
        // Only the lock screen was asked for, so home stays unset.
        assertNull(wallpapers().getBitmap(WallpaperManager.FLAG_SYSTEM));
    }

    @Test
    public void homeScreenGetsTheImageUnderTheDraggedFrame() {
        SetWallActivity screen = openCropScreen(Uri.fromFile(image));
        scrollAndDrag(screen, 60);
        int left = screen.frameView.getLeft(), right = screen.frameView.getRight();
        // The drag of 60 from the starting position at 0 moved the left edge exactly 60 pixels.
        assertEquals(60, left);
        screen.screenHomeLayout.performClick();
        assertTrue(waitFor(() -> wallpapers().getBitmap(WallpaperManager.FLAG_SYSTEM) != null, 10000));
        Bitmap home = wallpapers().getBitmap(WallpaperManager.FLAG_SYSTEM);
        // two screens wide at the screen's height, from the frame's left edge to its right edge
        assertEquals(SetWallActivity.realScreenHeight, home.getHeight());
        assertEquals(2 * SetWallActivity.realScreenWidth, home.getWidth(), 12);
        // The first column must carry the red under the frame's left edge and the last column the
        // red under its right edge, within 4.
        assertEquals(redAt(left), Color.red(home.getPixel(0, 10)), 4);
        assertEquals(redAt(right), Color.red(home.getPixel(home.getWidth() - 1, 10)), 4);
        assertNull(wallpapers().getBitmap(WallpaperManager.FLAG_LOCK));
        // The toast comes after the bitmap is stored, so the test waits on before reading it.
        settle(1500);
        assertEquals(screen.getString(R.string.wallpaper_is_set), lastToast());
    }

    @Test
    public void effectButtonsPutTheirEffectOnTheLockScreenAndThePlainImageAtHome() {
        // scrolling: the frame's part, sepia on the lock screen
        SetWallActivity screen = openCropScreen(Uri.fromFile(image));
        scrollAndDrag(screen, 60);
        int left = screen.frameView.getLeft();
        // This opens the effect buttons; the sepia button then sets the plain cut at home and a
        // sepia copy on the lock screen.
        screen.screenDoubleLayout.performClick();
        screen.screenDoubleSepiaLayout.performClick();
        assertTrue(waitFor(() -> wallpapers().getBitmap(WallpaperManager.FLAG_LOCK) != null, 10000));
        int home = wallpapers().getBitmap(WallpaperManager.FLAG_SYSTEM).getPixel(0, 10);
        int lock = wallpapers().getBitmap(WallpaperManager.FLAG_LOCK).getPixel(0, 10);
        int red = redAt(left);
        assertEquals(red, Color.red(home), 4);
        assertEquals(128, Color.blue(home), 4);
        // Sepia weights on (red, 0, 128) with the green term dropped: red 14 gives 0.393 × 14 +
        // 0.189 × 128 = 29.7, capped at 255.
        assertEquals(Math.min(255, 0.393 * red + 0.189 * 128), Color.red(lock), 4);
        assertEquals(Math.min(255, 0.349 * red + 0.168 * 128), Color.green(lock), 4);
        assertEquals(Math.min(255, 0.272 * red + 0.131 * 128), Color.blue(lock), 4);

        // fixed width: the visible part of the image (all of it, not zoomed), grey on the lock screen
        ShadowWallpaperManager.reset();
        screen = openCropScreen(Uri.fromFile(image));
        screen.screenDoubleLayout.performClick();
        screen.screenDoubleGreyLayout.performClick();
        assertTrue(waitFor(() -> wallpapers().getBitmap(WallpaperManager.FLAG_LOCK) != null, 10000));
        Bitmap plain = wallpapers().getBitmap(WallpaperManager.FLAG_SYSTEM);
        Bitmap grey = wallpapers().getBitmap(WallpaperManager.FLAG_LOCK);
        // Not scrolled, the image is only scaled: a screen 1920 tall gives 3840 wide.
        assertEquals(SetWallActivity.realScreenHeight * IMAGE_W / IMAGE_H, plain.getWidth(), 2);
        int x = plain.getWidth() - 1;
        // The last column is the image's x = 1999, full red.
        assertEquals(255, Color.red(plain.getPixel(x, 10)), 4);
        // Grey weights with green 0: 0.3 × 255 + 0.11 × 128 = 76.5 + 14.1 = 90.
        int value = (int) (0.3 * 255 + 0.11 * 128);
        assertEquals(value, Color.red(grey.getPixel(x, 10)), 4);
        assertEquals(value, Color.green(grey.getPixel(x, 10)), 4);
        assertEquals(value, Color.blue(grey.getPixel(x, 10)), 4);
    }

    @Test
    public void scrollingWithTheFrameHiddenSetsTheWholeImageAndBlursItOnTheLockScreen() throws Exception {
        // black on the left half, white on the right
        Bitmap halves = Bitmap.createBitmap(IMAGE_W, IMAGE_H, Bitmap.Config.ARGB_8888);
        halves.eraseColor(Color.WHITE);
        Canvas left = new Canvas(halves);
        // Clipping to the left half makes drawColor paint black only there.
        left.clipRect(0, 0, IMAGE_W / 2, IMAGE_H);
        left.drawColor(Color.BLACK);
        // Replaces the gradient before the screen opens, so the screen loads the halves.
        write(halves);
        // scrolling, the effects, the controls again, "view" hides them and the frame, then blur
        SetWallActivity screen = openCropScreen(Uri.fromFile(image));
        screen.setWallNotFixView.performClick();
        screen.screenDoubleLayout.performClick();
        screen.imageView.performClick();
        screen.screenViewLayout.performClick();
        screen.screenDoubleBlurLayout.performClick();
        assertTrue(waitFor(() -> wallpapers().getBitmap(WallpaperManager.FLAG_LOCK) != null, 10000));
        Bitmap home = wallpapers().getBitmap(WallpaperManager.FLAG_SYSTEM);
        Bitmap lock = wallpapers().getBitmap(WallpaperManager.FLAG_LOCK);
        // the whole image at home, sharp at the middle; blurred across it on the lock screen
        assertEquals(SetWallActivity.realScreenHeight * IMAGE_W / IMAGE_H, home.getWidth(), 2);
        int middle = home.getWidth() / 2;
        // Three pixels left of the middle the home image is still pure black, so the edge is sharp
        // there.
        assertEquals(0, Color.red(home.getPixel(middle - 3, 10)), 4);
        // On the lock screen the same pixel has taken red from the white side, and two pixels
        // right of the middle has lost some; both show the blur crosses the edge.
        assertTrue(Color.red(lock.getPixel(middle - 3, 10)) > 40);
        assertTrue(Color.red(lock.getPixel(middle + 2, 10)) < 215);
    }

    @Test
    public void frameStopsAtTheScreensEdgeAndBothScreensGetTheImagesEnd() {
        SetWallActivity screen = openCropScreen(Uri.fromFile(image));
        // A drag far past the screen moves the frame only until its right edge meets the screen's
        // right edge.
        scrollAndDrag(screen, 5000);
        assertEquals(SetWallActivity.realScreenWidth, screen.frameView.getRight());
        screen.screenBothLayout.performClick();
        assertTrue(waitFor(() -> wallpapers().getBitmap(WallpaperManager.FLAG_SYSTEM) != null, 10000));
        Bitmap both = wallpapers().getBitmap(WallpaperManager.FLAG_SYSTEM);
        // The both-screens button gives home and lock equal bitmaps.
        assertEquals(both, wallpapers().getBitmap(WallpaperManager.FLAG_LOCK));
        assertEquals(redAt(screen.frameView.getLeft()), Color.red(both.getPixel(0, 10)), 4);
        // The image's right end is full red, so the cut runs to the image's last column.
        assertEquals(255, Color.red(both.getPixel(both.getWidth() - 1, 10)), 4);
    }

    @Test
    public void setAsOffersTheImageToOtherApps() {
        SetWallActivity screen = openCropScreen(Uri.fromFile(image));
        // The set-as button starts a chooser that wraps an ACTION_ATTACH_DATA intent for the same
        // file URI.
        screen.setOtherView.performClick();
        Intent chooser = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent attach = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_ATTACH_DATA, attach.getAction());
        assertEquals(Uri.fromFile(image), attach.getData());
        assertEquals("image/jpeg", attach.getType());
        // The read grant lets the app picked in the chooser open the file URI.
        assertTrue((attach.getFlags() & Intent.FLAG_GRANT_READ_URI_PERMISSION) != 0);
    }

    @Test
    public void missingImageIsReportedAndNothingIsSet() {
        // the file is gone before the crop screen opens: it says so and closes
        SetWallActivity screen = openCropScreen(Uri.fromFile(new File(image.getParentFile(), "gone.jpg")));
        assertTrue(screen.isFinishing());
        assertEquals(screen.getString(R.string.OutOfMemoryError), lastToast());

        // the file goes while the crop screen is open: not set
        screen = openCropScreen(Uri.fromFile(image));
        // The screen has already loaded the image; deleting it now makes the later setting fail,
        // and the system flag stays unset.
        image.delete();
        screen.screenHomeLayout.performClick();
        settle(2000);
        assertEquals(screen.getString(R.string.not_install_wall), lastToast());
        assertNull(wallpapers().getBitmap(WallpaperManager.FLAG_SYSTEM));
    }
}
