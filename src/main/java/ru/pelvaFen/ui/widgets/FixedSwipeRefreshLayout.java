/*
 * A SwipeRefreshLayout subclass that adds no behaviour; both constructors pass straight to
 * SwipeRefreshLayout.
 */
package ru.pelvaFen.ui.widgets;

import android.content.Context;
import android.util.AttributeSet;

import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

/**
 * The image grids' pull-to-refresh layout (layout fragment_image_grid).
 */
public class FixedSwipeRefreshLayout extends SwipeRefreshLayout {
    public FixedSwipeRefreshLayout(Context context) {
        super(context);
    }

    /**
     * LayoutInflater calls this two-argument form when a layout names the class.
     */
    public FixedSwipeRefreshLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
