package ru.pelvaFen.ui.layoutmanager;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

/**
 * A grid that lays out extraLayoutSpace pixels of rows beyond the screen (when positive), so tiles
 * are bound before they scroll into view.
 */
public class PreCachingLayoutManager extends GridLayoutManager {
    public int extraLayoutSpace = -1;

    public PreCachingLayoutManager(int spanCount) {
        super(null, spanCount);
    }

    @Override
    protected void calculateExtraLayoutSpace(RecyclerView.State state, int[] extraLayoutSpace) {
        if (this.extraLayoutSpace > 0) {
            extraLayoutSpace[0] = this.extraLayoutSpace;
            extraLayoutSpace[1] = this.extraLayoutSpace;
        } else {
            super.calculateExtraLayoutSpace(state, extraLayoutSpace);
        }
    }

    /** 0 while no tile is laid out (an empty or failed list, or one just loaded): the grid is at its top. */
    public int getFirstVisiblePosition() {
        int first = findFirstVisibleItemPosition();
        return first == RecyclerView.NO_POSITION ? 0 : first;
    }
}
