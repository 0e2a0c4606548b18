package unnamed;

import android.view.View;
import android.widget.EditText;

import androidx.recyclerview.widget.RecyclerView;

import iphone.pelvaFen.R;

/**
 * The last row of the resolution list: a field for a resolution of the user's own.
 */
public final class ResolutionInputHolder extends RecyclerView.ViewHolder {

    public final EditText inputView;

    public ResolutionInputHolder(View itemView) {
        super(itemView);
        inputView = itemView.findViewById(R.id.et_resolution);
    }
}
