package unnamed;

import android.content.Context;
import android.view.View;
import android.widget.RelativeLayout;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

/**
 * The app's copy of MaterialScrollBar's TouchScrollBar: a track with a handle at the right edge of an
 * image grid. The handle follows the grid's scrolling; dragging it scrolls the grid to the same
 * share of its tiles and shows the bubble with that tile's text.
 */
public class FastScroller extends RelativeLayout {
    public static int statusBarHeight;
    public View trackView;
    public View handleView;
    public SectionBubble bubble;
    public RecyclerView recyclerView;
    public IndicatorScrollListener scrollListener;
    public ScrollTrackListener scrollTrackListener;
    public ScrollTrackListener trackListener;
    public int handleColor;
    public int fixedHandleColor;
    public boolean useFixedHandleColor;
    public int textColor;
    public boolean autoHide;
    public boolean hidden;
    public boolean touching;
    public int savedHandlePosition = -1;
    public int columnCount = 1;

    public FastScroller(Context context) {
        super(context);
    }

    public void setScrollBarHidden(boolean hidden) {
        this.hidden = hidden;
    }

    public void setIOnScrollListener(ScrollTrackListener listener) {
        this.scrollTrackListener = listener;
    }

    public void setOnTrackListener(ScrollTrackListener listener) {
        this.trackListener = listener;
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
        if (savedHandlePosition >= 0 && handleView != null) {
            handleView.setY(savedHandlePosition);
            savedHandlePosition = -1;
        }
    }

    /** Moves the handle to where the grid is scrolled. */
    public void updateHandle() {
        if (hidden || touching || recyclerView == null || handleView == null) {
            return;
        }
        int range = recyclerView.computeVerticalScrollRange() - recyclerView.computeVerticalScrollExtent();
        float share = range > 0 ? (float) recyclerView.computeVerticalScrollOffset() / range : 0f;
        handleView.setY(share * (getHeight() - handleView.getHeight()));
    }

    /** Scrolls the grid to the tile at the touched height and shows its text in the bubble. */
    public void scrollToTouch(float y) {
        RecyclerView.Adapter adapter = recyclerView == null ? null : recyclerView.getAdapter();
        if (hidden || adapter == null || adapter.getItemCount() == 0 || handleView == null) {
            return;
        }
        float top = Math.max(0f, Math.min(y - handleView.getHeight() / 2f, getHeight() - handleView.getHeight()));
        handleView.setY(top);
        float share = getHeight() > handleView.getHeight() ? top / (getHeight() - handleView.getHeight()) : 0f;
        int position = Math.min(adapter.getItemCount() - 1, (int) (share * adapter.getItemCount()));
        position -= position % Math.max(1, columnCount);
        ((LinearLayoutManager) recyclerView.getLayoutManager()).scrollToPositionWithOffset(position, 0);
        if (bubble != null && adapter instanceof CustomIndicatorAdapter) {
            bubble.textView.setText(((CustomIndicatorAdapter) adapter).getIndicatorText(position));
            bubble.setY(Math.max(0f, top + getTop() - bubble.getHeight() / 2f));
            bubble.setVisibility(View.VISIBLE);
        }
        if (trackListener != null) {
            trackListener.onTrack(position);
        }
    }

    /** The drag ended: the bubble goes. */
    public void endTouch() {
        touching = false;
        if (bubble != null) {
            bubble.setVisibility(View.INVISIBLE);
        }
    }
}
