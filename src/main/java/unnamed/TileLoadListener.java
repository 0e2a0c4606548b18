package unnamed;

import android.graphics.drawable.Drawable;
import android.view.View;

import androidx.annotation.Nullable;

import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.target.Target;

import ru.pelvaFen.db.entities.ImgObj;

/**
 * Glide listener of a grid tile loaded from the server: once the image is in, the tile fades it in;
 * if it fails, the tile shows its error icon. Only a tile still bound to the same image (its tag is
 * viewKey) reacts. Mode 7: a favourites tile, which shows the image and its heart once loaded.
 */
public final class TileLoadListener implements RequestListener<Drawable> {
    public final int mode;
    public final ImageGridAdapter adapter;
    public final GridViewHolder holder;
    public final String viewKey;
    public final ImgObj item;
    public final FavoriteViewHolder favoriteHolder;

    public TileLoadListener(ImageGridAdapter adapter, GridViewHolder holder, String viewKey, ImgObj item) {
        this.mode = 0;
        this.adapter = adapter;
        this.holder = holder;
        this.viewKey = viewKey;
        this.item = item;
        this.favoriteHolder = null;
    }

    public TileLoadListener(int mode, FavoriteViewHolder favoriteHolder) {
        this.mode = mode;
        this.adapter = null;
        this.holder = null;
        this.viewKey = null;
        this.item = null;
        this.favoriteHolder = favoriteHolder;
    }

    @Override
    public boolean onLoadFailed(@Nullable GlideException e, Object model, Target<Drawable> target, boolean isFirstResource) {
        if (mode == 0 && viewKey.equals(holder.image.getTag())) {
            holder.error.setVisibility(View.VISIBLE);
        }
        return false;
    }

    @Override
    public boolean onResourceReady(Drawable resource, Object model, Target<Drawable> target, DataSource dataSource, boolean isFirstResource) {
        if (mode == 7) {
            favoriteHolder.image.setVisibility(View.VISIBLE);
            favoriteHolder.likeBox.setVisibility(View.VISIBLE);
        } else if (viewKey.equals(holder.image.getTag())) {
            adapter.fadeInItem(holder);
        }
        return false;
    }
}
