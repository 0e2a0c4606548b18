/*
 * Takes the bitmap of a Glide request and shows it in the page's image view. It skips the bitmap
 * when the fragment's imageView is null.
 */
package unnamed;

import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;

import com.bumptech.glide.request.target.CustomTarget;
import com.bumptech.glide.request.transition.Transition;

// Puts a reloaded preview bitmap into a preview page's image view.
public final class PreviewImageTarget extends CustomTarget<Bitmap> {

    public final PreviewFragment fragment;

    public PreviewImageTarget(PreviewFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onResourceReady(Bitmap resource, Transition<? super Bitmap> transition) {
        if (fragment.imageView != null) {
            fragment.imageView.setImageBitmap(resource);
        }
    }

    /**
     * There is nothing to release here, so clearing this target leaves whatever bitmap the view
     * already shows.
     */
    @Override
    public void onLoadCleared(Drawable placeholder) {
    }
}
