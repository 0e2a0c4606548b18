package unnamed;

import android.view.View;

/**
 * A row or tile of a list was tapped: its view holder passes the view and the adapter position.
 */
public interface ItemListener {
    void onItemClick(View view, int position);
}
