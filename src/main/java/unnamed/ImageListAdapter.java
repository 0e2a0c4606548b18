/*
 * Each row is an ImageView built in code and filled by Glide from the file <sid>.jpg in the
 * download folder. Binding also stores the item on the holder and gives the row a mode-2 click
 * listener that works with this adapter and that holder. buildUri returns the content URI of the
 * same file.
 */
package unnamed;

import android.content.Context;
import android.net.Uri;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;

import java.io.File;
import java.util.ArrayList;

import ru.pelvaFen.FonApplication;
import ru.pelvaFen.db.entities.ImgObj;

/**
 * A list of downloaded images (ImgObj): each row shows the image; a tap opens it in another app
 * (Android 10+) or offers to delete it (ActionClickListener 2).
 */
public final class ImageListAdapter extends RecyclerView.Adapter<ImageViewHolder> {

    public final Context context;
    public final ArrayList items;

    public ImageListAdapter(Context context, ArrayList items) {
        this.context = context;
        this.items = items;
    }

    /** The pictures-collection entry of the downloaded file "<sid>.jpg". */
    public Uri buildUri(String sid) {
        return FileUriProvider.getFileUri(context, new File(FonApplication.downloadPath, sid + ".jpg"));
    }

    @Override
    public ImageViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        ImageView view = new ImageView(parent.getContext());
        // The height is half the parent's width at creation time, for example 540 px in a 1080 px
        // list; a parent not yet measured gives a height of 0.
        view.setLayoutParams(new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, parent.getWidth() / 2));
        view.setScaleType(ImageView.ScaleType.CENTER_CROP);
        return new ImageViewHolder(view);
    }

    @Override
    public void onBindViewHolder(ImageViewHolder holder, int position) {
        // items is a raw list, so every entry must be an ImgObj or this cast throws.
        ImgObj img = (ImgObj) items.get(position);
        holder.fallbackImage = img;
        Glide.with(holder.itemView).load(new File(FonApplication.downloadPath, img.getSid() + ".jpg")).into((ImageView) holder.itemView);
        // A new listener is set on each bind and replaces the one left from the row's previous
        // item.
        holder.itemView.setOnClickListener(new ActionClickListener(this, 2, holder));
    }

    @Override
    public int getItemCount() {
        return items.size();
    }
}
