/*
 * Holds every argument of one wallpaper crop and, when run, forwards them unchanged to a
 * WallpaperUtils method; the public constructors differ only in parameter order, and that order
 * alone picks the path.
 */
package unnamed;

import android.graphics.RectF;
import android.net.Uri;
import android.os.Handler;

import ru.pelvaFen.ui.activities.SetWallActivity;

/**
 * Sets the crop screen's image as wallpaper off the main thread. Built with (..., Handler, boolean) it
 * crops by the frame's pixels (WallpaperUtils.cropByFrameAndSetWallpaper, destination then mode);
 * with (..., boolean, Handler) by the zoomed fractions (cropAndSetWallpaper, mode then destination).
 */
public final class SetWallpaperTask implements Runnable {
    public final SetWallActivity activity;
    public final Uri uri;
    public final RectF rect;
    /**
     * first and second keep the order the chosen method takes: destination then screen mode when
     * byFrame is true, screen mode then destination when false.
     */
    public final int first;
    public final int second;
    public final Handler handler;
    public final boolean fromCrop;
    public final boolean byFrame;

    public SetWallpaperTask(SetWallActivity activity, Uri uri, RectF rect, int destination, int screenMode,
                            Handler handler, boolean fromCrop) {
        // For example, (activity, uri, rect, 2, 1, handler, true) gives first = 2 (lock screen)
        // and second = 1 (scrolling), cropped by the frame's pixels.
        this(activity, uri, rect, destination, screenMode, handler, fromCrop, true);
    }

    public SetWallpaperTask(SetWallActivity activity, Uri uri, RectF rect, int screenMode, int destination,
                            boolean fromCrop, Handler handler) {
        // screenMode goes into first and destination into second, so the fraction path receives
        // the mode first; swapping them here would hand it the destination as the mode.
        this(activity, uri, rect, screenMode, destination, handler, fromCrop, false);
    }

    private SetWallpaperTask(SetWallActivity activity, Uri uri, RectF rect, int first, int second,
                             Handler handler, boolean fromCrop, boolean byFrame) {
        this.activity = activity;
        this.uri = uri;
        this.rect = rect;
        this.first = first;
        this.second = second;
        this.handler = handler;
        this.fromCrop = fromCrop;
        this.byFrame = byFrame;
    }

    @Override
    public void run() {
        // byFrame is fixed at construction, so an instance always takes the same path; no
        // threading happens here, so the caller decides which thread runs it.
        if (byFrame) {
            WallpaperUtils.cropByFrameAndSetWallpaper(activity, uri, rect, first, second, handler, fromCrop);
        } else {
            WallpaperUtils.cropAndSetWallpaper(activity, uri, rect, first, second, handler, fromCrop);
        }
    }
}
