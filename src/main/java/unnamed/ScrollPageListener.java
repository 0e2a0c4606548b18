package unnamed;

import androidx.recyclerview.widget.RecyclerView;

/**
 * An image grid's scroll listener (0): after each scroll, pull-to-refresh is allowed again only when
 * the first tile shows.
 */
public final class ScrollPageListener extends RecyclerView.OnScrollListener {
    public final int mode;
    public final ImageGridFragment fragment;

    public ScrollPageListener(int mode, ImageGridFragment fragment) {
        this.mode = mode;
        this.fragment = fragment;
    }

    @Override
    public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
        if (newState == RecyclerView.SCROLL_STATE_IDLE && !fragment.swipeRefresh.isRefreshing()) {
            fragment.refreshState();
        }
    }
}
