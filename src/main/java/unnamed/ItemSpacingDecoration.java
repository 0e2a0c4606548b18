/*
 * Gives each tile of the grid's last row a bottom gap of MainActivity.sBannerHeight, and gives
 * every other tile none.
 */
package unnamed;

import android.graphics.Rect;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import ru.pelvaFen.ui.activities.MainActivity;

/**
 * Leaves room under an image grid's last row for the banner, so no tile stays under it.
 */
public final class ItemSpacingDecoration extends RecyclerView.ItemDecoration {
    public final ImageGridFragment fragment;

    public ItemSpacingDecoration(ImageGridFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        int position = parent.getChildAdapterPosition(view);
        // Without a layout manager, one column is assumed, so only the last item gets the gap.
        int columns = fragment.layoutManager == null ? 1 : fragment.layoutManager.getSpanCount();
        int count = state.getItemCount();
        // This is the first index of the last row: 10 items in 3 columns give 9 - 9 % 3 = 9, and 9
        // items give 8 - 2 = 6.
        int lastRowStart = count - 1 - (count - 1) % columns;
        outRect.set(0, 0, 0, position >= lastRowStart && position >= 0 ? MainActivity.sBannerHeight : 0);
    }
}
