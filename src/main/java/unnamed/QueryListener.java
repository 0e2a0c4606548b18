package unnamed;

import androidx.appcompat.widget.SearchView;

/** The host of the toolbar's text search: its query listener (submit runs the search). */
public interface QueryListener extends SearchView.OnQueryTextListener {
}
