/*
 * Sepia and negative go through filter, which draws the source onto a blank ARGB_8888 bitmap
 * through a ColorMatrix. The sketch works on the pixel array. Stripes and bars draw over a mutable
 * copy, so none of the effects changes the source bitmap.
 */
package unnamed;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.ColorMatrix;
import android.graphics.ColorMatrixColorFilter;
import android.graphics.Paint;
import android.graphics.Path;

/**
 * Lock-screen effects of the "double" wallpaper, numbered as WallpaperUtils and the auto-change
 * setting number them: 2 sepia, 3 sketch, 4 negative, 9 diagonal stripes, 10 bars above and below.
 * Each returns a new bitmap of the same size.
 */
public final class FilterEffects {

    public static Bitmap applySepia(Bitmap bitmap) {
        // A row-major 4x5 matrix whose rows mix R, G and B into each output channel. For example,
        // white (255,255,255) gives red ≈344 and green ≈307, both clamped to 255, and blue ≈239,
        // so light areas turn pale yellow.
        return filter(bitmap, new float[]{
                0.393f, 0.769f, 0.189f, 0, 0,
                0.349f, 0.686f, 0.168f, 0, 0,
                0.272f, 0.534f, 0.131f, 0, 0,
                0, 0, 0, 1, 0});
    }

    /** Pencil sketch: dark lines where the brightness changes, on white. */
    public static Bitmap applySketch(Bitmap bitmap) {
        int w = bitmap.getWidth();
        int h = bitmap.getHeight();
        int[] pixels = new int[w * h];
        bitmap.getPixels(pixels, 0, w, 0, 0, w, h);
        int[] grey = new int[w * h];
        for (int i = 0; i < pixels.length; i++) {
            int p = pixels[i];
            // Brightness uses the weights 30/59/11, which sum to 100; pure red (255,0,0) gives 76.
            grey[i] = (((p >> 16) & 0xff) * 30 + ((p >> 8) & 0xff) * 59 + (p & 0xff) * 11) / 100;
        }
        for (int y = 0; y < h; y++) {
            for (int x = 0; x < w; x++) {
                int i = y * w + x;
                // Compares each pixel with its right and lower neighbour; the last column and the
                // last row have no neighbour in that direction, so that difference counts as 0.
                int dx = x + 1 < w ? Math.abs(grey[i + 1] - grey[i]) : 0;
                int dy = y + 1 < h ? Math.abs(grey[i + w] - grey[i]) : 0;
                // The edge strength is tripled and capped: dx 10 plus dy 20 gives 90, so v is 165,
                // a mid grey; any sum of 85 or more gives black.
                int v = 255 - Math.min(255, (dx + dy) * 3);
                // Keeps the source alpha and writes the same grey value into all three colour
                // channels.
                pixels[i] = (pixels[i] & 0xff000000) | (v << 16) | (v << 8) | v;
            }
        }
        Bitmap result = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
        result.setPixels(pixels, 0, w, 0, 0, w, h);
        return result;
    }

    public static Bitmap applyNegative(Bitmap bitmap) {
        // Each colour channel becomes 255 minus itself and alpha is left as it is, so (200,50,0)
        // becomes (55,205,255).
        return filter(bitmap, new float[]{
                -1, 0, 0, 0, 255,
                0, -1, 0, 0, 255,
                0, 0, -1, 0, 255,
                0, 0, 0, 1, 0});
    }

    /** Darkened diagonal stripes, a tenth of the height wide. */
    public static Bitmap applyDiagonalStripes(Bitmap bitmap) {
        Bitmap result = copy(bitmap);
        Canvas canvas = new Canvas(result);
        int w = result.getWidth();
        int h = result.getHeight();
        // The band is at least 1 px, so the loop step 2*band stays positive on bitmaps under 10 px
        // high; for example, h 1000 gives 100-px stripes with 100-px gaps.
        int band = Math.max(1, h / 10);
        Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        // Black at alpha 0x80 darkens the image under each stripe by about half instead of hiding
        // it.
        paint.setColor(0x80000000);
        Path path = new Path();
        // Starting at -h places the first stripe's top edge at x=0, so the stripes also cover the
        // top-left corner. Each stripe is a parallelogram from x=start at the bottom to x=start+h
        // at the top, a 45° slant.
        for (int start = -h; start < w; start += 2 * band) {
            path.moveTo(start, h);
            path.lineTo(start + h, 0);
            path.lineTo(start + h + band, 0);
            path.lineTo(start + band, h);
            path.close();
        }
        // The whole path, with all its stripes, is filled in a single draw.
        canvas.drawPath(path, paint);
        return result;
    }

    /** Black bars over the top and bottom sixth. */
    public static Bitmap applyOutBars(Bitmap bitmap) {
        Bitmap result = copy(bitmap);
        Canvas canvas = new Canvas(result);
        int w = result.getWidth();
        int h = result.getHeight();
        Paint paint = new Paint();
        paint.setColor(0xff000000);
        // Dividing by 6f keeps the fractional bar height; h 1200 gives two 200-px bars.
        canvas.drawRect(0, 0, w, h / 6f, paint);
        canvas.drawRect(0, h - h / 6f, w, h, paint);
        return result;
    }

    private static Bitmap filter(Bitmap bitmap, float[] matrix) {
        // A blank bitmap of the source's size; the colour filter acts while the source is drawn
        // onto it.
        Bitmap result = Bitmap.createBitmap(bitmap.getWidth(), bitmap.getHeight(), Bitmap.Config.ARGB_8888);
        Paint paint = new Paint();
        paint.setColorFilter(new ColorMatrixColorFilter(new ColorMatrix(matrix)));
        new Canvas(result).drawBitmap(bitmap, 0, 0, paint);
        return result;
    }

    private static Bitmap copy(Bitmap bitmap) {
        // Returns a mutable copy, because a Canvas can only draw on a mutable bitmap.
        return bitmap.copy(Bitmap.Config.ARGB_8888, true);
    }
}
