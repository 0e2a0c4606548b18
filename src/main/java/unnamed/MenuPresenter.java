package unnamed;

import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

/**
 * Ties the side menu's pull-to-refresh and popup actions to its fragment: a pull reloads the sections.
 */
public final class MenuPresenter implements SwipeRefreshLayout.OnRefreshListener {
    public final MenuFragment fragment;

    public MenuPresenter(MenuFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onRefresh() {
        fragment.reloadSections();
    }
}
