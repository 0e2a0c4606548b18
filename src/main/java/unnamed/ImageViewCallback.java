package unnamed;

import android.graphics.drawable.Drawable;

import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.target.Target;

/**
 * Told how an image load ended: showView() when the image is shown, onError() when it failed
 * (DispatchHolder type 19, the QR dialog). As a Glide RequestListener it lets Glide show the
 * image itself.
 */
public interface ImageViewCallback extends RequestListener<Drawable> {
    void showView();

    void onError();

    @Override
    default boolean onResourceReady(Drawable resource, Object model, Target<Drawable> target, DataSource dataSource, boolean isFirstResource) {
        showView();
        return false;
    }

    @Override
    default boolean onLoadFailed(GlideException e, Object model, Target<Drawable> target, boolean isFirstResource) {
        onError();
        return false;
    }
}
