/*
 * Registers itself as the click listener of the whole tile and forwards taps to the adapter with
 * the tile's current position. The constructor sets none of the public view fields or adapter, so
 * they stay null until assigned.
 */
package unnamed;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.ToggleButton;

import androidx.recyclerview.widget.RecyclerView;

import ru.pelvaFen.db.entities.ImgObj;

/**
 * A tile of an image grid; a tap opens the preview through the adapter.
 */
public final class GridViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
    public ImageGridAdapter adapter;
    public ImgObj item;
    public ImageView image;
    public ImageView preloading;
    public ImageView error;
    public ImageView icFileDownloaded;
    public TextView countLike;
    public TextView countDown;
    public TextView infoRating;
    public RelativeLayout rootItem;
    public RelativeLayout boxLike;
    public LinearLayout boxCountDownloads;
    public View icRating;
    public View boxRate;
    public View boxTglFavorite;
    public View btnDelete;
    public ToggleButton tglFavorite;

    public GridViewHolder(View itemView) {
        super(itemView);
        itemView.setOnClickListener(this);
    }

    @Override
    public void onClick(View view) {
        // The binding position follows moves and removals made since binding, so the tap goes to
        // the item now in that place.
        int position = getBindingAdapterPosition();
        // NO_POSITION is returned while the item is being removed or before layout; such taps, and
        // those made before an adapter is set, are dropped.
        if (adapter != null && position != RecyclerView.NO_POSITION) {
            adapter.onItemClick(view, position);
        }
    }
}
