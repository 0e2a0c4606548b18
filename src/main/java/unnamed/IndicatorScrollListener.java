package unnamed;

import androidx.recyclerview.widget.RecyclerView;

/**
 * The app's copy of MaterialScrollBar's scroll listener (1): the fast scroller's handle follows the
 * grid, and when the grid stops, the scroller's listener hears the first tile in view.
 */
public final class IndicatorScrollListener extends RecyclerView.OnScrollListener {
    public final FastScroller scroller;
    public final int mode;
    public final FastScroller target;

    public IndicatorScrollListener(FastScroller scroller, int mode, FastScroller target) {
        this.scroller = scroller;
        this.mode = mode;
        this.target = target;
    }

    @Override
    public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
        scroller.updateHandle();
    }

    @Override
    public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
        if (newState == RecyclerView.SCROLL_STATE_IDLE && scroller.scrollTrackListener != null
                && recyclerView.getChildCount() > 0) {
            scroller.scrollTrackListener.onTrack(recyclerView.getChildAdapterPosition(recyclerView.getChildAt(0)));
        }
    }
}
