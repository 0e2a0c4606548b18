/*
 * Builds the rows of the device screen's resolution dialog from a raw list plus one trailing input
 * row. Each list row shows its entry as text and calls select on tap. The input row's OK button is
 * wired to an ActionClickListener. select writes the text to the activity's size field, parses
 * width and height, hands each to DimenHelper and then dismisses the dialog.
 */
package unnamed;

import android.app.AlertDialog;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import iphone.pelvaFen.R;

import java.util.List;

import ru.pelvaFen.ui.activities.DeviceActivity;

/**
 * The rows of the device screen's resolution dialog: the server's resolutions ("WIDTHxHEIGHT"),
 * then a field for one of the user's own. Picking one shows it as the screen size, stores it and
 * closes the dialog.
 */
public final class ResolutionListAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    public final DeviceActivity activity;
    public final List list;
    public final AlertDialog dialog;

    public ResolutionListAdapter(DeviceActivity activity, List list, AlertDialog dialog) {
        this.activity = activity;
        this.list = list;
        this.dialog = dialog;
    }

    @Override
    public int getItemCount() {
        // The extra row is the input field, so an empty list still shows one row: the field.
        return list.size() + 1;
    }

    @Override
    public int getItemViewType(int position) {
        // Example: with 3 entries, positions 0 to 2 are type 0 (text rows) and position 3 is type
        // 1 (the input row).
        return position < list.size() ? 0 : 1;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        LayoutInflater inflater = LayoutInflater.from(parent.getContext());
        if (viewType == 1) {
            ResolutionInputHolder holder = new ResolutionInputHolder(
                    inflater.inflate(R.layout.item_device_resolution_input, parent, false));
            // The OK button's clicks go to ActionClickListener in mode 0, which is given this
            // adapter and the holder whose field holds the typed text.
            holder.itemView.findViewById(R.id.btn_ok).setOnClickListener(new ActionClickListener(this, 0, holder));
            return holder;
        }
        // RecyclerView.ViewHolder is abstract, so an empty anonymous subclass wraps the plain text
        // row.
        return new RecyclerView.ViewHolder(inflater.inflate(R.layout.item_device_resolution, parent, false)) {
        };
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // The input row is left unbound, so its field keeps whatever was typed.
        if (position < list.size()) {
            // The list is raw, so String.valueOf turns each entry into its text, and a null entry
            // into "null".
            final String resolution = String.valueOf(list.get(position));
            ((TextView) holder.itemView.findViewById(R.id.text)).setText(resolution);
            holder.itemView.setOnClickListener(v -> select(resolution));
        }
    }

    /** Shows and stores the chosen resolution ("WIDTHxHEIGHT"), then closes the dialog. */
    public final void select(String resolution) {
        activity.sizeText.setText(resolution);
        // "1920x1080" splits into "1920" and "1080", and trim allows spaces around the x. Text
        // without an x, or with a non-number, throws after sizeText has already been set.
        String[] size = resolution.split("x");
        DimenHelper.updateWidth(activity, Integer.parseInt(size[0].trim()));
        DimenHelper.updateHeight(activity, Integer.parseInt(size[1].trim()));
        // The dialog closes only after both width and height have been stored.
        dialog.dismiss();
    }
}
