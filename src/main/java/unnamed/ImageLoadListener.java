package unnamed;

import android.graphics.drawable.Drawable;

import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.target.Target;

/**
 * Result of a preview page's Glide load (kind 0: original size, 1: sized to the screen, 2: scaled
 * to fit): the image fades in and the load time goes to the screen; a failure only hides the
 * spinner.
 */
public final class ImageLoadListener implements RequestListener<Drawable> {

    public final PreviewFragment fragment;
    public final long start;
    public final long startTime;
    public final int kind;

    public ImageLoadListener(PreviewFragment fragment, long start, long startTime, int kind) {
        this.fragment = fragment;
        this.start = start;
        this.startTime = startTime;
        this.kind = kind;
    }

    @Override
    public boolean onLoadFailed(GlideException e, Object model, Target<Drawable> target, boolean isFirstResource) {
        fragment.hideSpinner();
        return false;
    }

    @Override
    public boolean onResourceReady(Drawable resource, Object model, Target<Drawable> target, DataSource dataSource,
                                   boolean isFirstResource) {
        fragment.onImageShown(startTime);
        return false;
    }
}
