package unnamed;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import ru.pelvaFen.db.entities.ImgObj;

// A row of ImageListAdapter; fallbackImage is the image it was last bound to.
public final class ImageViewHolder extends RecyclerView.ViewHolder {

    public ImgObj fallbackImage;

    public ImageViewHolder(View itemView) {
        super(itemView);
    }
}
