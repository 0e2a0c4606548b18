package unnamed;

import android.graphics.drawable.Drawable;
import android.view.View;

import androidx.annotation.Nullable;

import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.target.Target;

/**
 * Glide listener of a tile of the favourites or downloads grid: once the image is in, the tile fades it
 * in; if it fails, the tile shows its error icon. Only a tile still bound to the same image (its tag
 * is viewKey) reacts. Mode 9: the image was read from the downloaded file; if that fails, the tile
 * loads it from the server (thumbKey) with the fallback listener instead.
 */
public final class SavedTileLoadListener implements RequestListener<Drawable> {
    public final ImageGridAdapter adapter;
    public final GridViewHolder holder;
    public final String viewKey;
    public final String thumbKey;
    public final SavedTileLoadListener fallback;
    public final int mode;

    public SavedTileLoadListener(ImageGridAdapter adapter, GridViewHolder holder, String viewKey) {
        this(adapter, holder, viewKey, null, null, 0, false);
    }

    public SavedTileLoadListener(ImageGridAdapter adapter, GridViewHolder holder, String viewKey, String thumbKey,
                                 SavedTileLoadListener fallback, int mode, boolean unused) {
        this.adapter = adapter;
        this.holder = holder;
        this.viewKey = viewKey;
        this.thumbKey = thumbKey;
        this.fallback = fallback;
        this.mode = mode;
    }

    @Override
    public boolean onLoadFailed(@Nullable GlideException e, Object model, Target<Drawable> target, boolean isFirstResource) {
        if (!viewKey.equals(holder.image.getTag())) {
            return false;
        }
        if (mode == 9) {
            // A load may not start from inside Glide's callback, so it is posted.
            ImageGridAdapter.mainHandler.post(new Runnable() {
                @Override
                public void run() {
                    if (viewKey.equals(holder.image.getTag())) {
                        AppConfig.loadImage(adapter.context, thumbKey, holder.image, fallback);
                    }
                }
            });
        } else {
            holder.error.setVisibility(View.VISIBLE);
        }
        return false;
    }

    @Override
    public boolean onResourceReady(Drawable resource, Object model, Target<Drawable> target, DataSource dataSource, boolean isFirstResource) {
        if (viewKey.equals(holder.image.getTag())) {
            if (mode == 9) {
                holder.icFileDownloaded.setVisibility(View.VISIBLE);
            }
            adapter.fadeInItem(holder);
        }
        return false;
    }
}
