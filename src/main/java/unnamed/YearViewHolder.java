/*
 * RecyclerView holder whose whole item view is a single TextView, kept in textView so that binding
 * code can set its text directly.
 */
package unnamed;

import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

public final class YearViewHolder extends RecyclerView.ViewHolder {
    public final TextView textView;

    public YearViewHolder(TextView textView) {
        super(textView);
        this.textView = textView;
    }
}
