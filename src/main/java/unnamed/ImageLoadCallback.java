/*
 * Keeps the page, the image's sid and the load start time, so the result can be checked against
 * the page and timed. Failures, and files that do not decode, only hide the spinner.
 */
package unnamed;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import java.io.File;

import ru.pelvaFen.net.responses.FileLoader;

// A slideshow image written to a file: shown on its page if the page still holds that image.
public final class ImageLoadCallback implements FileLoader.Callback {

    public final PreviewFragment fragment;
    public final String sid;
    public final long startTime;

    public ImageLoadCallback(PreviewFragment fragment, String sid, long startTime) {
        this.fragment = fragment;
        this.sid = sid;
        this.startTime = startTime;
    }

    @Override
    public void onFileLoaded(File file) {
        // The page may have been cleared or moved to another image while the file loaded; the sid
        // check drops stale results so a late file never shows on the wrong page.
        if (fragment.imageView == null || fragment.imgObj == null || !sid.equals(fragment.imgObj.getSid())) return;
        Bitmap bitmap = BitmapFactory.decodeFile(file.getPath());
        if (bitmap == null) {
            fragment.hideSpinner();
            return;
        }
        fragment.imageView.setImageBitmap(bitmap);
        // startTime is passed on so the page can report how long this load took.
        fragment.onImageShown(startTime);
    }

    @Override
    public void onFileFailed(Throwable error) {
        fragment.hideSpinner();
    }
}
