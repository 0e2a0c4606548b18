/*
 * Decodes an image from a content Uri, scales it to screen height, crops a horizontal window from
 * it and passes the result to WallpaperManager for the home screen, the lock screen or both. The
 * blur, grayscale and pixelate helpers are used by the filter switches, which change only the
 * lock-screen image. installAutoWallpaper is throttled by a stored timestamp. cropAndSetWallpaper
 * and cropByFrameAndSetWallpaper crop to a caller's rectangle, and installWallpaperFromUri makes a
 * centred crop. The last three clear a shared cache file named temp.png and post a result runnable
 * to the given Handler after 1000 ms.
 */
package unnamed;

import android.app.WallpaperManager;
import android.content.Context;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.ColorMatrixColorFilter;
import android.graphics.Paint;
import android.graphics.RectF;
import android.net.Uri;
import android.os.Build;
import android.os.Handler;
import android.widget.Toast;

import androidx.documentfile.provider.DocumentFile;

import com.google.firebase.crashlytics.FirebaseCrashlytics;

import iphone.pelvaFen.R;

import java.util.Objects;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.Random;

import ru.pelvaFen.FonApplication;
import ru.pelvaFen.ui.activities.SetWallActivity;

/**
 * Holds only static members, so nothing here keeps per-instance state.
 */
public abstract class WallpaperUtils {

    /**
     * Both sizes are computed once, when the class is initialised, and stay fixed after that;
     * every crop and scale below is measured against them.
     */
    public static final int wallpaperWidth = Initializer.getDisplaySize(1, "w");
    public static final int wallpaperHeight = Initializer.getDisplaySize(2, "h");

    /**
     * Decodes in two passes over the same Uri. The first pass reads only the dimensions, the
     * second decodes with a power-of-two sample size, and an OutOfMemoryError doubles the sample
     * size. Returns null when decoding still fails at a sample size of 32 or more. An IOException
     * from opening the stream is passed to the caller.
     */
    public static Bitmap decodeSampledBitmap(Uri uri, Context context, int targetHeight) throws IOException {
        final BitmapFactory.Options options = new BitmapFactory.Options();
        // In bounds-only mode decodeStream allocates no pixels and only fills outWidth and
        // outHeight; the stream is consumed, so the decode below opens a new one.
        options.inJustDecodeBounds = true;
        try (InputStream input = context.getContentResolver().openInputStream(uri)) {
            BitmapFactory.decodeStream(input, null, options);
        }

        int sampleSize = 1;
        // Doubles while half the height divided by the sample size still reaches the target. For
        // example, height 4000 and target 1000 give half 2000: 2000/1 and 2000/2 both reach 1000,
        // 2000/4 = 500 does not, so the sample size is 4 and the decoded height is about 1000. An
        // image no taller than the target keeps 1.
        if (options.outHeight > targetHeight) {
            final int half = options.outHeight / 2;
            while ((half / sampleSize) >= targetHeight) {
                sampleSize *= 2;
            }
        }

        options.inSampleSize = sampleSize;
        options.inJustDecodeBounds = false;

        // Each attempt reopens the stream, because a failed decode has already read part of it.
        // Starting from 1, sizes 1, 2, 4, 8, 16 and 32 are tried before null is returned; a first
        // size of 64 or more returns null after one failure. decodeStream can itself return null
        // for data it cannot decode, so callers check for null.
        while (true) {
            try (InputStream input = context.getContentResolver().openInputStream(uri)) {
                return BitmapFactory.decodeStream(input, null, options);
            } catch (OutOfMemoryError e) {
                if (options.inSampleSize >= 32) {
                    return null;
                }
                options.inSampleSize *= 2;
            }
        }
    }

    /**
     * Treats the Uri's path as a file on disk and deletes that file if it exists. A null path
     * makes requireNonNull throw, and that error, like any other, is logged rather than thrown to
     * the caller.
     */
    public static void deleteTempFile(SetWallActivity context, Uri uri) {
        try {
            File file = new File(Objects.requireNonNull(uri.getPath()));
            if (file.exists()) {
                file.delete();
            }
        } catch (Throwable ex) {
            ExceptionLogger.logError(ex, ex);
        }
    }

    // Stack blur over the pixel array, keeping the original alpha
    public static Bitmap blurBitmap(Bitmap bitmap) {
        // The radius grows with the height, 30 at 1520: a 470-pixel height gives 9 and 2340 gives
        // 46. The multiplication comes first, so the radius is a whole number.
        float blurRadius = bitmap.getHeight() * 30 / 1520;
        // A factor of 1.0 keeps the original size. All the blurring writes into the mutable copy
        // made next, so the bitmap passed in keeps its pixels.
        int width = Math.round(bitmap.getWidth() * 1.0f);
        int height = Math.round(bitmap.getHeight() * 1.0f);

        Bitmap inputBitmap = Bitmap.createScaledBitmap(bitmap, width, height, false);
        Bitmap outputBitmap = inputBitmap.copy(inputBitmap.getConfig(), true);

        final int w = outputBitmap.getWidth();
        final int h = outputBitmap.getHeight();
        // Row-major ARGB pixels: the pixel at column x of row y is at y * w + x.
        final int[] pix = new int[w * h];
        outputBitmap.getPixels(pix, 0, w, 0, 0, w, h);

        final int wm = w - 1;
        final int hm = h - 1;
        final int wh = w * h;
        // Window size 2r + 1; radius 9 gives 19 stack slots.
        final int div = (int) (blurRadius + blurRadius + 1);

        final int[] r = new int[wh];
        final int[] g = new int[wh];
        final int[] b = new int[wh];
        int rsum, gsum, bsum, p, i, yp, yi, yw;

        // Caches the clamped look-ahead index for each column, then for each row. It is sized for
        // the larger side so both passes can reuse it, and it is filled only while the first row
        // or first column is processed, since the values are the same for every other one.
        int[] vmin = new int[Math.max(w, h)];
        // (div + 2) >> 1 is r + 1, so divsum is (r + 1)^2, the total of the triangular weights.
        // Radius 2 gives div 5, (7 >> 1) = 3 and divsum 9, matching weights 1 + 2 + 3 + 2 + 1.
        int divsum = (div + 2) >> 1;
        divsum *= divsum;

        // Maps a weighted channel sum to its average without dividing per pixel. The largest sum
        // is 255 * divsum, so 256 * divsum entries cover it; with divsum 9, a sum of 1150 maps to
        // 127.
        int[] dvAll = new int[256 * divsum];
        for (i = 0; i < dvAll.length; i++) {
            dvAll[i] = i / divsum;
        }

        // Circular buffer of the RGB values in the current window, one slot per window position.
        int[][] stack = new int[div][3];
        int stackPointer, stackStart, rbs;
        int[] sir;
        // Heights under 51 give a radius of 0 (50 * 30 / 1520 = 0), so the window is one pixel
        // wide and each channel comes out unchanged.
        int r1 = (int) blurRadius;
        int rOut, gOut, bOut;
        int rIn, gIn, bIn;

        // First pass runs along rows and writes the averaged channels into r, g and b; pix is read
        // here and overwritten only by the column pass.
        yw = yi = 0;
        for (int y = 0; y < h; y++) {
            rIn = gIn = bIn = rOut = gOut = bOut = rsum = gsum = bsum = 0;
            // Seeds the window for the row's first pixel. Offsets left of the row reuse column 0
            // and offsets past the end reuse the last column. Pixels right of the centre go into
            // the incoming sums; the centre and those left of it go into the outgoing sums.
            for (i = -r1; i <= r1; i++) {
                p = pix[yi + Math.min(wm, Math.max(i, 0))];
                sir = stack[i + r1];
                // Keeps only the three colour channels; alpha is not averaged.
                sir[0] = (p & 0xff0000) >> 16;
                sir[1] = (p & 0x00ff00) >> 8;
                sir[2] = (p & 0x0000ff);
                rbs = r1 + 1 - Math.abs(i);
                rsum += sir[0] * rbs;
                gsum += sir[1] * rbs;
                bsum += sir[2] * rbs;
                if (i > 0) {
                    rIn += sir[0];
                    gIn += sir[1];
                    bIn += sir[2];
                } else {
                    rOut += sir[0];
                    gOut += sir[1];
                    bOut += sir[2];
                }
            }
            // The pointer starts at the centre slot of the seeded window.
            stackPointer = r1;
            for (int x = 0; x < w; x++) {
                r[yi] = dvAll[rsum];
                g[yi] = dvAll[gsum];
                b[yi] = dvAll[bsum];

                // Slides the window one pixel right while keeping rsum equal to the
                // triangular-weighted total. The outgoing half is subtracted, the oldest slot
                // leaves the outgoing sum and is refilled with the pixel r + 1 to the right, the
                // incoming sum is added, and the new centre moves from the incoming to the
                // outgoing sum.
                rsum -= rOut;
                gsum -= gOut;
                bsum -= bOut;

                // Adding div keeps the operand of % non-negative; with r 9, div 19 and the pointer
                // at 9, the result is 19 % 19 = 0, the oldest slot.
                stackStart = stackPointer - r1 + div;
                sir = stack[stackStart % div];

                rOut -= sir[0];
                gOut -= sir[1];
                bOut -= sir[2];

                if (y == 0) {
                    // Clamps the look-ahead to the last column: width 100 and radius 9 give
                    // min(105, 99) = 99 for x = 95.
                    vmin[x] = Math.min(x + r1 + 1, wm);
                }
                // yw is the index of the current row's first pixel, so this reads within the same
                // row.
                p = pix[yw + vmin[x]];

                sir[0] = (p & 0xff0000) >> 16;
                sir[1] = (p & 0x00ff00) >> 8;
                sir[2] = (p & 0x0000ff);

                rIn += sir[0];
                gIn += sir[1];
                bIn += sir[2];

                rsum += rIn;
                gsum += gIn;
                bsum += bIn;

                stackPointer = (stackPointer + 1) % div;
                sir = stack[stackPointer % div];

                rOut += sir[0];
                gOut += sir[1];
                bOut += sir[2];

                rIn -= sir[0];
                gIn -= sir[1];
                bIn -= sir[2];

                yi++;
            }
            // Moves yw to the start of the next row; yi has already advanced by w inside the loop.
            yw += w;
        }

        // Second pass runs down each column over the row-blurred channels and writes the result
        // back into pix.
        for (i = 0; i < w; i++) {
            rIn = rOut = gIn = gOut = bIn = bOut = rsum = gsum = bsum = 0;
            // yp starts r rows above the top and is clamped to row 0 when read; it stops growing
            // once it reaches the last row, so a column shorter than the radius repeats its bottom
            // row.
            yp = -r1 * w;
            for (int itr = -r1; itr <= r1; itr++) {
                yi = Math.max(0, yp) + i;
                sir = stack[itr + r1];

                sir[0] = r[yi];
                sir[1] = g[yi];
                sir[2] = b[yi];

                rbs = r1 + 1 - Math.abs(itr);

                rsum += r[yi] * rbs;
                gsum += g[yi] * rbs;
                bsum += b[yi] * rbs;

                if (itr > 0) {
                    rIn += sir[0];
                    gIn += sir[1];
                    bIn += sir[2];
                } else {
                    rOut += sir[0];
                    gOut += sir[1];
                    bOut += sir[2];
                }

                if (itr < hm) {
                    yp += w;
                }
            }
            yi = i;
            stackPointer = r1;
            for (int itr = 0; itr < h; itr++) {
                // Recombines the three averages into the red, green and blue byte positions next
                // to the pixel's top byte.
                pix[yi] = (pix[yi] & ~0xffffff) | (dvAll[rsum] << 16) | (dvAll[gsum] << 8) | dvAll[bsum];
                rsum -= rOut;
                gsum -= gOut;
                bsum -= bOut;

                stackStart = stackPointer - r1 + div;
                sir = stack[stackStart % div];

                rOut -= sir[0];
                gOut -= sir[1];
                bOut -= sir[2];

                if (i == 0) {
                    // Unlike the row pass, this stores the array offset (row * w) of the
                    // look-ahead row, clamped to the last row, so adding the column index gives
                    // the element directly.
                    vmin[itr] = Math.min(itr + r1 + 1, hm) * w;
                }

                p = i + vmin[itr];
                sir[0] = r[p];
                sir[1] = g[p];
                sir[2] = b[p];

                rIn += sir[0];
                gIn += sir[1];
                bIn += sir[2];

                rsum += rIn;
                gsum += gIn;
                bsum += bIn;
                stackPointer = (stackPointer + 1) % div;
                sir = stack[(stackPointer) % div];
                rOut += sir[0];
                gOut += sir[1];
                bOut += sir[2];
                rIn -= sir[0];
                gIn -= sir[1];
                bIn -= sir[2];
                // Steps yi down one row in the same column.
                yi += w;
            }
        }
        outputBitmap.setPixels(pix, 0, w, 0, 0, w, h);
        return outputBitmap;
    }

    /**
     * Draws the source through a colour matrix onto a new bitmap of the same size and config. Each
     * output colour channel is 0.3 R + 0.59 G + 0.11 B and the last row keeps alpha. Pure red
     * (255, 0, 0) becomes 76.5 before rounding in all three channels.
     */
    public static Bitmap toGrayscale(Bitmap bmpOriginal) {
        int width, height;
        height = bmpOriginal.getHeight();
        width = bmpOriginal.getWidth();

        Bitmap bmpGrayscale = Bitmap.createBitmap(width, height, bmpOriginal.getConfig());
        Canvas c = new Canvas(bmpGrayscale);
        Paint paint = new Paint();
        float[] grayscaleMatrix = new float[]{
                0.3f, 0.59f, 0.11f, 0, 0,
                0.3f, 0.59f, 0.11f, 0, 0,
                0.3f, 0.59f, 0.11f, 0, 0,
                0, 0, 0, 1, 0};
        paint.setColorFilter(new ColorMatrixColorFilter(grayscaleMatrix));
        c.drawBitmap(bmpOriginal, 0, 0, paint);
        return bmpGrayscale;
    }

    /**
     * Shrinks to one eighth with filtering off, then stretches back to the original size, so each
     * remaining sample covers about an 8 by 8 block. A type of 1 grays the small bitmap before it
     * is enlarged. For 1080 x 2340, the small bitmap is 135 x 292. A side shorter than 8 pixels
     * truncates to 0, and createScaledBitmap throws for a size of 0.
     */
    public static Bitmap pixelateBitmap(Bitmap originalImg, int type) {
        int newWidth = originalImg.getWidth();
        int newHeight = originalImg.getHeight();

        float px = 8;

        // A bitmap with a zero-sized side is returned as it came.
        if (newWidth > 0 && newHeight > 0) {
            float scaleWidth, scaleHeight;
            scaleWidth = newWidth / px;
            scaleHeight = newHeight / px;
            int scaledWidth = (int) scaleWidth;
            int scaledHeight = (int) scaleHeight;

            Bitmap pixelBitmap = Bitmap.createScaledBitmap(originalImg, scaledWidth, scaledHeight, false);

            if (type == 1) {
                pixelBitmap = toGrayscale(pixelBitmap);
            }

            originalImg = Bitmap.createScaledBitmap(pixelBitmap, newWidth, newHeight, false);
        }

        return originalImg;
    }

    /**
     * Crops a wallpaper from a document file and installs it without user input. Errors are logged
     * and never thrown; the cache file is removed whatever happens.
     */
    public static void installAutoWallpaper(Context context, DocumentFile wallpaper, int centerPercent) {
        try {
            PreferenceStore preferenceStore = new PreferenceStore(context);
            // Seconds, not milliseconds, are compared. A stored 0 means no earlier install, so the
            // first call is never skipped.
            long currentTime = System.currentTimeMillis() / 1000L;
            long pastTime = preferenceStore.getLong("pastInstallation", 0L);

            // A call within 10 seconds of the last recorded install does nothing.
            if (currentTime - pastTime < 10) {
                return;
            }

            int apiVersion = Build.VERSION.SDK_INT;
            Uri uri = wallpaper.getUri();

            // From API 29 (Q) onward, the Uri is rebuilt by PathUtils.getUriForFile from the
            // document Uri's path before decoding.
            if (apiVersion >= Build.VERSION_CODES.Q) {
                uri = PathUtils.getUriForFile(context, new File(uri.getPath()));
            }

            // Any leftover file is removed so that the exists check below reflects only this
            // call's write.
            File file = new File(context.getCacheDir(), "temp.png");

            if (file.exists()) {
                file.delete();
            }

            Bitmap wallpaperBit;
            int wallType = Initializer.getWallpaperType(context);
            InputStream input;

            int targetHeight = wallpaperHeight;
            // A failed decode returns early, sets nothing and records no timestamp; the finally
            // block still runs.
            wallpaperBit = decodeSampledBitmap(uri, context, targetHeight);

            if (wallpaperBit == null) {
                return;
            }

            // Keeps the aspect ratio at screen height. For example, target 2340 and a 1170 x 2000
            // bitmap give 2340 / 2000 * 1170 = 1368.9, which truncates to 1368.
            float resized = (float) targetHeight / wallpaperBit.getHeight() * wallpaperBit.getWidth();

            if (resized <= 0) {
                return;
            }

            int resizedWidth = (int) resized;
            wallpaperBit = Bitmap.createScaledBitmap(wallpaperBit, resizedWidth, targetHeight, true);

            Bitmap bit = null;

            // Type 1 takes twice the screen width, centred on the bitmap's middle. Width 3000 with
            // a screen width of 1080 gives x = 1500 - 1080 = 420 and a width of 2160. Width 2000
            // gives x = -80, so the full 2000 from 0 is used.
            if (wallType == 1) {
                int x = (wallpaperBit.getWidth() / 2) - wallpaperWidth;
                int newWallpaperWidth = wallpaperWidth * 2;

                if (x + newWallpaperWidth >= wallpaperBit.getWidth()) {
                    newWallpaperWidth = wallpaperBit.getWidth() - x;
                }

                if (x < 0) {
                    x = 0;
                    newWallpaperWidth = wallpaperBit.getWidth();
                } else if (x + newWallpaperWidth > resizedWidth) {
                    x = resizedWidth - newWallpaperWidth;
                }

                bit = Bitmap.createBitmap(wallpaperBit, x, 0, newWallpaperWidth, wallpaperBit.getHeight(), null, true);
            } else {
                // centerPercent is the percent position of the crop centre, and 0 means the centre (50).
                // For example, width 2000 with a screen width of 1080 starts the crop at 1000 -
                // 540 = 460.
                int percent = centerPercent;
                if (percent == 0) {
                    percent = 50;
                }
                int x = ((wallpaperBit.getWidth() * percent) / 100) - wallpaperWidth / 2;

                // On a tablet in landscape, x becomes -1, so the branch below always keeps the
                // full bitmap width from 0.
                if (context.getResources().getBoolean(R.bool.isTablet) && context.getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) {
                    x = -1;
                }

                int newWallpaperWidth = wallpaperWidth;

                if (x < 0) {
                    x = 0;
                    newWallpaperWidth = wallpaperBit.getWidth();
                } else if (x + newWallpaperWidth > resizedWidth) {
                    x = resizedWidth - newWallpaperWidth;
                }

                bit = Bitmap.createBitmap(wallpaperBit, x, 0, newWallpaperWidth, wallpaperBit.getHeight(), null, true);
            }

            if (null != bit) {
                // The crop is written at JPEG quality 100. With no crop there is no file, so
                // nothing is installed.
                try (FileOutputStream out = new FileOutputStream(file)) {
                    bit.compress(Bitmap.CompressFormat.JPEG, 100, out);
                }
            }

            if (file.exists()) {
                WallpaperManager wallpaperManager = WallpaperManager.getInstance(context);
                // From API 24 (N) onward, the flag overloads can target home and lock separately;
                // older versions take only the single-argument call further below.
                if (apiVersion >= Build.VERSION_CODES.N) {
                    // When AutoDouble is on, the home screen gets the unfiltered crop and the lock
                    // screen gets a filtered copy.
                    if (new PreferenceStore(context).getBoolean("AutoDouble", false) && bit != null && wallpaperManager != null) {
                        // A stored 0 picks a new effect at random for this call: nextInt(10) + 1
                        // gives 1 to 10. Values 1 to 10 map to the effects in the switch, and
                        // others leave the bitmap unchanged.
                        int doubleValue = new PreferenceStore(context).getInt("double_auto_wallpaper", 0);
                        if (doubleValue == 0) {
                            doubleValue = new Random().nextInt(10 - 1 + 1) + 1;
                        }
                        switch (doubleValue) {
                            case 1:
                                bit = toGrayscale(bit);
                                break;
                            case 2:
                                bit = FilterEffects.applySepia(bit);
                                break;
                            case 3:
                                bit = FilterEffects.applySketch(bit);
                                break;
                            case 4:
                                bit = FilterEffects.applyNegative(bit);
                                break;
                            case 5:
                                bit = blurBitmap(bit);
                                break;
                            case 6:
                                bit = blurBitmap(toGrayscale(bit));
                                break;
                            case 7:
                                bit = pixelateBitmap(bit, 0);
                                break;
                            case 8:
                                bit = pixelateBitmap(bit, 1);
                                break;
                            case 9:
                                bit = FilterEffects.applyDiagonalStripes(bit);
                                break;
                            case 10:
                                bit = FilterEffects.applyOutBars(bit);
                                break;
                            default:
                                break;
                        }

                        // The lock screen is set from the filtered bitmap in memory, and the home
                        // screen from temp.png, which was written before the filter was applied
                        // and so holds the plain crop.
                        wallpaperManager.setBitmap(bit, null, true, WallpaperManager.FLAG_LOCK);
                        input = new FileInputStream(file);
                        wallpaperManager.setStream(input, null, true, WallpaperManager.FLAG_SYSTEM);
                    } else {
                        if (wallpaperManager != null) {
                            // install_auto_wall 1 sets only the home screen, 2 only the lock
                            // screen, and any other value sets both.
                            int value = new PreferenceStore(context).getInt("install_auto_wall", 0);
                            if (value == 1) {
                                wallpaperManager.setStream(new FileInputStream(file), null, true, WallpaperManager.FLAG_SYSTEM);
                            } else if (value == 2) {
                                wallpaperManager.setStream(new FileInputStream(file), null, true, WallpaperManager.FLAG_LOCK);
                            } else {
                                wallpaperManager.setStream(new FileInputStream(file), null, true, WallpaperManager.FLAG_SYSTEM | WallpaperManager.FLAG_LOCK);
                            }
                        }
                    }

                } else {
                    wallpaperManager.setStream(new FileInputStream(file));
                }
                // Stored only after the set calls return; an exception skips it, so the next call
                // is not throttled.
                preferenceStore.putLong("pastInstallation", currentTime);
            }

        } catch (OutOfMemoryError | Exception ex) {
            // OutOfMemoryError is caught with the other exceptions, so a failed decode or filter
            // ends this call quietly after being reported to Crashlytics.
            ex.printStackTrace();
            FirebaseCrashlytics.getInstance().recordException(ex);
        } finally {
            try {
                new File(context.getCacheDir(), "temp.png").delete();
            } catch (Throwable ignore) {}
        }
    }

    /**
     * Shows the toast on the application context but resolves the text through the given activity.
     * Success gets a short toast, and a failure gets a long one with either the out-of-memory text
     * or the general failure text.
     */
    public static void showSetResultToast(boolean success, SetWallActivity context, boolean outOfMemory) {
        final Context appContext = FonApplication.instance.getApplicationContext();
        if (success) {
            var toast = CustomToast.showMessage(appContext, context.getString(R.string.wallpaper_is_set), Toast.LENGTH_SHORT);
            toast.show();
        } else {
            if (outOfMemory) {
                var toast = CustomToast.showMessage(appContext, context.getString(R.string.OutOfMemoryError), Toast.LENGTH_LONG);
                toast.show();
            } else {
                var toast = CustomToast.showMessage(appContext, context.getString(R.string.not_install_wall), Toast.LENGTH_LONG);
                toast.show();
            }
        }
    }

    /**
     * Here rect holds fractions of the scaled bitmap's size. Width 2000 with left 0.25 and right
     * 0.75 gives left 500 and width 1000; top 0 and bottom 1 keep the whole height. Every path
     * ends by posting a result runnable to the handler after 1000 ms.
     */
    public static void cropAndSetWallpaper(final SetWallActivity context, Uri uriOriginal, final RectF rect, final int screenMode, final int destination, Handler handler, boolean isComeFromCrop) {
        File file = new File(context.getCacheDir(), "temp.png");
        boolean resultSuccess = true;
        // Stays null only when reporting an error failed itself
        Runnable resultRunnable = null;
        try {
            if (file.exists()) {
                file.delete();
            }
            int targetHeight = wallpaperHeight;
            Bitmap bit = decodeSampledBitmap(uriOriginal, context, targetHeight);
            // Scales the decoded bitmap to exactly screen height, keeping its aspect ratio.
            double scale = targetHeight / (double) bit.getHeight();
            int newWidth = (int) (bit.getWidth() * scale);
            bit = Bitmap.createScaledBitmap(bit, newWidth, targetHeight, true);

            if (null == bit) {
                // This return still passes through finally, which posts the error runnable.
                resultRunnable = new SetErrorRunnable(context, 1);
                return;
            }

            int bitWidth = bit.getWidth();
            int left = (int) (bit.getWidth() * rect.left);
            final int top = (int) (bit.getHeight() * rect.top);
            int width = (int) (bit.getWidth() * rect.right) - left;
            int height = (int) (bit.getHeight() * rect.bottom) - top;

            // A rectangle with no width or height falls back to the screen width or the screen
            // height.
            if (width <= 0) {
                width = wallpaperWidth;
            }
            if (height <= 0) {
                height = targetHeight;
            }

            int cropWidth;
            if (screenMode == 1) {
                // Moves left to |left - width/2|. For example, width 1000 and left 300 give 200.
                // The double width is used only if it fits, and otherwise the full bitmap width
                // from 0.
                int x = (width / 2);
                int doubleWidth = width * 2;

                if (x > left) {
                    left = x - left;
                } else {
                    left -= x;
                }
                cropWidth = (left + doubleWidth) <= bitWidth ? doubleWidth : bitWidth;
                if (cropWidth != doubleWidth) {
                    left = 0;
                }
            } else {
                cropWidth = width;
            }

            Bitmap cropped = null;

            // In mode 0, a crop that runs past the right edge is replaced by the full width from
            // 0. A screenMode other than 0 or 1 leaves cropped null, and that is reported as a
            // failure.
            if (screenMode == 0) {
                if (left + cropWidth > bit.getWidth()) {
                    left = 0;
                    cropWidth = bit.getWidth();
                }
                cropped = Bitmap.createBitmap(bit, left, top, cropWidth, height, null, true);
            } else if (screenMode == 1) {
                Bitmap wideCrop = Bitmap.createBitmap(bit, left, top, cropWidth, height, null, true);
                cropped = Bitmap.createScaledBitmap(wideCrop, wideCrop.getWidth(), wideCrop.getHeight(), true);
            }
            if (null != cropped) {
                WallpaperManager wallpaperManager = WallpaperManager.getInstance(context);
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                    // destination 1 sets home, 2 sets lock and 0 sets both. Any other value sets
                    // the plain crop on home, then sets lock with an effect picked by 11 to 20;
                    // other values put the plain crop on lock.
                    if (destination == 1) {
                        wallpaperManager.setBitmap(cropped, null, true, WallpaperManager.FLAG_SYSTEM);
                    } else if (destination == 2) {
                        wallpaperManager.setBitmap(cropped, null, true, WallpaperManager.FLAG_LOCK);
                    } else if (destination == 0) {
                        wallpaperManager.setBitmap(cropped, null, true, WallpaperManager.FLAG_SYSTEM | WallpaperManager.FLAG_LOCK);
                    } else {
                        wallpaperManager.setBitmap(cropped, null, true, WallpaperManager.FLAG_SYSTEM);

                        switch (destination) {
                            case 11:
                                cropped = toGrayscale(cropped);
                                break;
                            case 12:
                                cropped = FilterEffects.applySepia(cropped);
                                break;
                            case 13:
                                cropped = FilterEffects.applySketch(cropped);
                                break;
                            case 14:
                                cropped = FilterEffects.applyNegative(cropped);
                                break;
                            case 15:
                                cropped = blurBitmap(cropped);
                                break;
                            case 16:
                                cropped = blurBitmap(toGrayscale(cropped));
                                break;
                            case 17:
                                cropped = pixelateBitmap(cropped, 0);
                                break;
                            case 18:
                                cropped = pixelateBitmap(cropped, 1);
                                break;
                            case 19:
                                cropped = FilterEffects.applyDiagonalStripes(cropped);
                                break;
                            case 20:
                                cropped = FilterEffects.applyOutBars(cropped);
                                break;
                            default:
                                break;
                        }

                        wallpaperManager.setBitmap(cropped, null, true, WallpaperManager.FLAG_LOCK);
                    }
                } else {
                    wallpaperManager.setBitmap(cropped);
                }
                // Sent only after the wallpaper calls have returned.
                MessageHolder.sendMessage(context, 2);
                // A double-width hint lets a wide (screenMode 1) crop scroll across the home screen.
                if (screenMode == 1) {
                    wallpaperManager.suggestDesiredDimensions(wallpaperWidth * 2, targetHeight);
                } else {
                    wallpaperManager.suggestDesiredDimensions(wallpaperWidth, targetHeight);
                }
            } else {
                resultSuccess = false;
            }
            // Reached only when the code above did not return early or throw; resultSuccess is
            // false when no crop was made.
            resultRunnable = new SetResultRunnable(resultSuccess, context);

        } catch (OutOfMemoryError e) {
            e.printStackTrace();
            FirebaseCrashlytics.getInstance().recordException(e);
            // An OutOfMemoryError is reported with code 0, and any other Throwable with code 1.
            resultRunnable = new SetErrorRunnable(context, 0);
        } catch (Throwable ex) {
            resultSuccess = false;
            ex.printStackTrace();
            FirebaseCrashlytics.getInstance().recordException(ex);
            resultRunnable = new SetErrorRunnable(context, 1);
        } finally {
            // Cleanup errors are swallowed so that the result is still posted.
            try {
                if (file.exists()) {
                    file.delete();
                }
                // When AppConfig.isSaveEnabled is false, the source Uri is released through
                // PathUtils from API 29 (Q) onward.
                if (!AppConfig.isSaveEnabled(context)) {
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
                        PathUtils.releaseUri(context, uriOriginal);
                    }
                }
            } catch (Throwable ignore) {}

            // Unless the call comes from the crop flow, the file behind the source Uri is deleted
            // too.
            if (!isComeFromCrop) {
                deleteTempFile(context, uriOriginal);
            }
            if (resultRunnable == null) {
                resultRunnable = new SetResultRunnable(context, resultSuccess);
            }
            // Every path, early returns included, reaches this post, so the activity always gets a
            // result after 1000 ms.
            handler.postDelayed(resultRunnable, 1000L);
        }
    }

    /**
     * Here rect is scaled against the screen width, not used as fractions. For example, bitmap
     * width 2160, screen width 1080 and rect.left 200 give x 400. rect.width() is scaled the same
     * way and used as the crop width. destination picks the target and effect, and screenMode picks the
     * desired dimensions, which is the reverse of cropAndSetWallpaper.
     */
    public static void cropByFrameAndSetWallpaper(SetWallActivity context, Uri uriOriginal, RectF rect, int destination, int screenMode, Handler handler, boolean isComeFromCrop) {
        File file = new File(context.getCacheDir(), "temp.png");

        boolean resultSuccess = false;
        boolean outOfMemory = false;
        try {
            if (file.exists()) {
                file.delete();
            }
            Bitmap bit;
            int targetHeight = wallpaperHeight;

            bit = decodeSampledBitmap(uriOriginal, context, targetHeight);
            double scale = targetHeight / (double) bit.getHeight();
            int newWidth = (int) (bit.getWidth() * scale);
            bit = Bitmap.createScaledBitmap(bit, newWidth, targetHeight, true);

            int x = (int) (bit.getWidth() / (float) wallpaperWidth * rect.left);
            int w = (int) (bit.getWidth() / (float) wallpaperWidth * rect.width());

            // Clips the crop at the right edge: scaled width 2160, x 1500 and w 1000 give w 660.
            if (x + w > newWidth) {
                w = newWidth - x;
            }
            bit = Bitmap.createBitmap(bit, x, 0, w, bit.getHeight(), null, true);
            if (null != bit) {
                // Unlike cropAndSetWallpaper, this sends the message before the wallpaper is set.
                MessageHolder.sendMessage(context, 2);
                WallpaperManager wallpaperManager = WallpaperManager.getInstance(context);
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                    // Same destination codes as cropAndSetWallpaper: 1 home, 2 lock, 0 both, and
                    // 11 to 20 for a filtered lock screen with a plain home screen.
                    if (destination == 1) {
                        wallpaperManager.setBitmap(bit, null, true, WallpaperManager.FLAG_SYSTEM);
                    } else if (destination == 2) {
                        wallpaperManager.setBitmap(bit, null, true, WallpaperManager.FLAG_LOCK);
                    } else if (destination == 0) {
                        wallpaperManager.setBitmap(bit, null, true, WallpaperManager.FLAG_SYSTEM | WallpaperManager.FLAG_LOCK);
                    } else {
                        wallpaperManager.setBitmap(bit, null, true, WallpaperManager.FLAG_SYSTEM);

                        switch (destination) {
                            case 11:
                                bit = toGrayscale(bit);
                                break;
                            case 12:
                                bit = FilterEffects.applySepia(bit);
                                break;
                            case 13:
                                bit = FilterEffects.applySketch(bit);
                                break;
                            case 14:
                                bit = FilterEffects.applyNegative(bit);
                                break;
                            case 15:
                                bit = blurBitmap(bit);
                                break;
                            case 16:
                                bit = blurBitmap(toGrayscale(bit));
                                break;
                            case 17:
                                bit = pixelateBitmap(bit, 0);
                                break;
                            case 18:
                                bit = pixelateBitmap(bit, 1);
                                break;
                            case 19:
                                bit = FilterEffects.applyDiagonalStripes(bit);
                                break;
                            case 20:
                                bit = FilterEffects.applyOutBars(bit);
                                break;
                            default:
                                break;
                        }

                        wallpaperManager.setBitmap(bit, null, true, WallpaperManager.FLAG_LOCK);
                    }
                } else {
                    wallpaperManager.setBitmap(bit);
                }
                if (screenMode == 1) {
                    wallpaperManager.suggestDesiredDimensions(wallpaperWidth * 2, targetHeight);
                } else {
                    wallpaperManager.suggestDesiredDimensions(wallpaperWidth, targetHeight);
                }
                // Set only after every wallpaper call and the size hint have returned.
                resultSuccess = true;
            }

        } catch (OutOfMemoryError e) {
            e.printStackTrace();
            FirebaseCrashlytics.getInstance().recordException(e);
            // Any other Throwable leaves both flags false, so the result reports a general
            // failure.
            outOfMemory = true;
        } catch (Throwable ex) {
            ex.printStackTrace();
            FirebaseCrashlytics.getInstance().recordException(ex);
        } finally {
            try {
                if (file.exists()) {
                    file.delete();
                }
                if (!AppConfig.isSaveEnabled(context)) {
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
                        PathUtils.releaseUri(context, uriOriginal);
                    }
                }
            } catch (Throwable ex) {
                // Cleanup errors here are logged, and the result is still posted below.
                ExceptionLogger.logError(ex, ex);
            }
        }

        // Posted after cleanup on every path. outOfMemory reports an OutOfMemoryError.
        handler.postDelayed(new SetWallResultRunnable(resultSuccess, context, outOfMemory, 0), 1000);
        // Runs after the result is queued; the file behind the source Uri is deleted unless the
        // call comes from the crop flow.
        if (!isComeFromCrop) {
            deleteTempFile(context, uriOriginal);
        }
    }

    /**
     * Same branches as showSetResultToast, but it takes any Context for the string lookup.
     */
    public static void showInstallResultToast(Context context, boolean success, boolean outOfMemory) {
        final Context appContext = FonApplication.instance.getApplicationContext();
        if (success) {
            var toast = CustomToast.showMessage(appContext, context.getString(R.string.wallpaper_is_set), Toast.LENGTH_SHORT);
            toast.show();
        } else {
            if (outOfMemory) {
                var toast = CustomToast.showMessage(appContext, context.getString(R.string.OutOfMemoryError), Toast.LENGTH_LONG);
                toast.show();
            } else {
                var toast = CustomToast.showMessage(appContext, context.getString(R.string.not_install_wall), Toast.LENGTH_LONG);
                toast.show();
            }
        }
    }

    /**
     * Installs the image at uri with a fixed crop: twice the screen width around the middle for
     * type 1, otherwise one screen width at the centre. The crop is written to temp.png and
     * streamed to WallpaperManager. Each path posts a result runnable after 1000 ms.
     */
    public static void installWallpaperFromUri(final Context context, Uri uri, Handler handler) {
        final File file = new File(context.getCacheDir(), "temp.png");
        boolean resultSuccess = false;
        boolean outOfMemory = false;
        // Stays null only when reporting an error failed itself
        Runnable resultRunnable = null;

        try {
            if (file.exists()) {
                file.delete();
            }
            int wallType = Initializer.getWallpaperType(context);

            int targetHeight = wallpaperHeight;
            Bitmap bit = decodeSampledBitmap(uri, context, targetHeight);

            if (null == bit) {
                // Posted by finally, like the other early return below; code 4 is used for both.
                resultRunnable = new InstallFailureRunnable(context, 4);
                return;
            }

            int width = bit.getWidth();
            // Width 1170 with height 2000 and target 2340 gives 1170 * 1.17 = 1368.9, truncated to
            // 1368.
            float resized = width * (targetHeight / (float) bit.getHeight());

            if (resized <= 0) {
                resultRunnable = new InstallFailureRunnable(context, 4);
                return;
            }

            int resizedWidth = (int) resized;
            bit = Bitmap.createScaledBitmap(bit, resizedWidth, targetHeight, true);

            Bitmap cropped = null;

            // Same double-width centring as in installAutoWallpaper: an x below 0 falls back to
            // the full width from 0.
            if (wallType == 1) {
                int x = (bit.getWidth() / 2) - wallpaperWidth;
                int newWallpaperWidth = wallpaperWidth * 2;

                if (x + newWallpaperWidth >= bit.getWidth()) {
                    newWallpaperWidth = bit.getWidth() - x;
                }
                if (x < 0) {
                    x = 0;
                    newWallpaperWidth = bit.getWidth();
                } else if (x + newWallpaperWidth > resizedWidth) {
                    x = resizedWidth - newWallpaperWidth;
                }
                cropped = Bitmap.createBitmap(bit, x, 0, newWallpaperWidth, bit.getHeight(), null, true);
            } else {
                // Always centred at 50 percent: width 1500 with a screen width of 1080 gives 750 -
                // 540 = 210.
                int x = ((bit.getWidth() * 50) / 100) - wallpaperWidth / 2;

                if (context.getResources().getBoolean(R.bool.isTablet)
                        && context.getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) {
                    x = -1;
                }

                int newWallpaperWidth = wallpaperWidth;

                if (x < 0) {
                    x = 0;
                    newWallpaperWidth = bit.getWidth();
                } else if (x + newWallpaperWidth > resizedWidth) {
                    x = resizedWidth - newWallpaperWidth;
                }
                cropped = Bitmap.createBitmap(bit, x, 0, newWallpaperWidth, bit.getHeight(), null, true);
            }

            if (null != cropped) {
                try (FileOutputStream output = new FileOutputStream(file)) {
                    cropped.compress(Bitmap.CompressFormat.JPEG, 100, output);
                }
            }
            if (file.exists()) {
                WallpaperManager wallpaperManager = WallpaperManager.getInstance(context);
                // try-with-resources closes the stream once the set call returns; success is
                // recorded only if the call returns without throwing.
                try (FileInputStream input = new FileInputStream(file)) {
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                        // The install_wallpaper preference picks the target: 1 home, 2 lock, any
                        // other value both.
                        int destination = new PreferenceStore(context).getInt("install_wallpaper", 0);
                        if (destination == 1) {
                            wallpaperManager.setStream(input, null, true, WallpaperManager.FLAG_SYSTEM);
                        } else if (destination == 2) {
                            wallpaperManager.setStream(input, null, true, WallpaperManager.FLAG_LOCK);
                        } else {
                            wallpaperManager.setStream(input, null, true, WallpaperManager.FLAG_SYSTEM | WallpaperManager.FLAG_LOCK);
                        }
                    } else {
                        wallpaperManager.setStream(input);
                    }
                    resultSuccess = true;
                }
            }
            // The OutOfMemoryError path below passes 1 here instead of 0; the other paths pass 0.
            resultRunnable = new InstallResultRunnable(0, context, resultSuccess);
        } catch (OutOfMemoryError ex) {
            outOfMemory = true;
            ex.printStackTrace();
            FirebaseCrashlytics.getInstance().recordException(ex);
            resultRunnable = new InstallResultRunnable(1, context, resultSuccess);
        } catch (Throwable ex) {
            ex.printStackTrace();
            FirebaseCrashlytics.getInstance().recordException(ex);
            resultRunnable = new InstallResultRunnable(0, context, resultSuccess);
        } finally {
            try {
                // The cache file is deleted unconditionally; delete simply returns false when it
                // does not exist.
                file.delete();
                if (!AppConfig.isSaveEnabled(context)) {
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
                        PathUtils.releaseUri(context, uri);
                    }
                }
            } catch (Throwable ignore) {}

            if (resultRunnable == null) {
                // Only reached when no runnable was assigned, so the fallback passes the current
                // flags with a last argument of 1.
                resultRunnable = new SetWallResultRunnable(resultSuccess, context, outOfMemory, 1);
            }
            handler.postDelayed(resultRunnable, 1000L);
        }
    }
}
