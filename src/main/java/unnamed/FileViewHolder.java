/*
 * Keeps the name text, icon and folder layout of one folder-chooser row as public fields; the
 * constructor only hands the row view to ViewHolder.
 */
package unnamed;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

/** A row of the folder chooser's list. */
public final class FileViewHolder extends RecyclerView.ViewHolder {
    public TextView fileName;
    public ImageView icon;
    public LinearLayout folderLayout;

    public FileViewHolder(View itemView) {
        super(itemView);
    }
}
