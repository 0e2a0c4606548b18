/*
 * Holds a side-menu row's views, which are filled in from outside. The row's taps are forwarded
 * with its position to the ItemListener kept in adapter.
 */
package unnamed;

import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

/**
 * A section row of the side menu; a tap selects it through the adapter.
 */
public final class SectionViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
    public ItemListener adapter;
    public ImageView icon;
    public TextView title;
    public TextView badge;
    public View divider;
    public RelativeLayout rootItem;

    public SectionViewHolder(View itemView) {
        super(itemView);
        itemView.setOnClickListener(this);
    }

    @Override
    public void onClick(View view) {
        int position = getBindingAdapterPosition();
        // A tap is ignored until an adapter is set, and while the row has no binding position, for
        // example during its removal.
        if (adapter != null && position != RecyclerView.NO_POSITION) {
            adapter.onItemClick(view, position);
        }
    }
}
