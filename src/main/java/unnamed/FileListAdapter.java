/*
 * Binds a list of DirectorySelectedEvent entries into file-browser rows, each with a name, an icon
 * and a click target on folderLayout. Entries of type 0 show a real file or folder: names that
 * begin with the phone-memory or SD-card label are shown as just that label, folders get a
 * FileClickListener in mode 0 and plain files a ClickHandler. Any other type renders a "..."
 * folder row whose click goes through FileClickListener in mode 1. The list is held by reference,
 * so whoever changes it must notify the adapter.
 */
package unnamed;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import iphone.pelvaFen.R;

import java.io.File;
import java.util.ArrayList;

public final class FileListAdapter extends RecyclerView.Adapter {
    public final Context context;
    /**
     * Raw list expected to contain only DirectorySelectedEvent; onBindViewHolder casts each entry
     * and throws ClassCastException otherwise.
     */
    public final ArrayList items;
    public FileListFragment listener;
    public final String phoneMemoryLabel;
    public final String sdCardLabel;


    public FileListAdapter(ArrayList items, Context context) {
        this.items = items;
        this.context = context;
        this.phoneMemoryLabel = context.getString(R.string.phone_memory);
        this.sdCardLabel = context.getString(R.string.sd_card);
    }

    @Override
    public final int getItemCount() {
        return this.items.size();
    }

    @Override
    public final void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        FileViewHolder viewHolder = (FileViewHolder) holder;
        TextView fileName = viewHolder.fileName;
        ImageView icon = viewHolder.icon;
        View folderLayout = viewHolder.folderLayout;
        // The colour is reset on every bind because recycled holders can carry state from a
        // previous row.
        fileName.setTextColor(Color.WHITE);
        DirectorySelectedEvent event = (DirectorySelectedEvent) this.items.get(position);
        int type = event.type;
        File file = event.file;
        if (type == 0) {
            String name = file.getName();
            if (name.startsWith(phoneMemoryLabel)) {
                fileName.setText(phoneMemoryLabel);
            } else {
                if (name.startsWith(sdCardLabel)) {
                    fileName.setText(sdCardLabel);
                } else {
                    // name is already the last path segment, so for a name without a separator
                    // such as "Download", new File(name).getName() returns "Download" unchanged.
                    File newFile = new File(name);

                    fileName.setText(newFile.getName());
                }
            }
            // Choosing the icon and click listener on every bind overwrites whatever a recycled
            // row had before.
            if (file.isDirectory()) {
                icon.setImageDrawable(context.getDrawable(R.drawable.ic_path_folder_material));
                folderLayout.setOnClickListener(new FileClickListener(this, event, 0));
            } else {
                icon.setImageDrawable(context.getDrawable(R.drawable.ic_apk_file));
                folderLayout.setOnClickListener(new ClickHandler(4, this));
            }
        } else {
            icon.setImageDrawable(context.getDrawable(R.drawable.ic_path_folder_material));
            folderLayout.setOnClickListener(new FileClickListener(this, event, 1));
            fileName.setText("...");
        }
    }

    @Override
    public final RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // attachToRoot is false because RecyclerView attaches the row itself; the parent is passed
        // only so layout params resolve.
        View itemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_file_layout, parent, false);
        FileViewHolder viewHolder = new FileViewHolder(itemView);

        viewHolder.fileName = itemView.findViewById(R.id.txt_file_name);
        viewHolder.folderLayout = itemView.findViewById(R.id.folder_layout);
        viewHolder.icon = itemView.findViewById(R.id.icon);

        return viewHolder;
    }
}
