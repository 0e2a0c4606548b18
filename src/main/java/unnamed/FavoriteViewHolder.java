/*
 * Holds the views and image of one favourites tile, and passes a tap on the whole tile to listener
 * together with the tile's adapter position at the moment of the tap.
 */
package unnamed;

import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.ToggleButton;

import androidx.recyclerview.widget.RecyclerView;

import ru.pelvaFen.db.entities.ImgObj;

/**
 * A tile of the favourites grid; a tap opens the preview through the listener.
 */
public final class FavoriteViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
    public ImgObj item;
    public ImageView image;
    public View root;
    public RelativeLayout likeBox;
    public ToggleButton favoriteToggle;
    public ItemListener listener;

    public FavoriteViewHolder(View itemView) {
        super(itemView);
        itemView.setOnClickListener(this);
    }

    @Override
    public void onClick(View view) {
        // The position is read when the tap happens, not when the tile was bound, so a tile that
        // has moved reports where it is now; NO_POSITION or a missing listener drops the tap.
        int position = getBindingAdapterPosition();
        if (listener != null && position != RecyclerView.NO_POSITION) {
            listener.onItemClick(view, position);
        }
    }
}
