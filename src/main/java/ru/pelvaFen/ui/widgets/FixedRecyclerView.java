/*
 * A RecyclerView subclass that adds no behaviour; both constructors pass straight to RecyclerView.
 */
package ru.pelvaFen.ui.widgets;

import android.content.Context;
import android.util.AttributeSet;

import androidx.recyclerview.widget.RecyclerView;

/**
 * The image grids' RecyclerView (layout fragment_image_grid).
 */
public class FixedRecyclerView extends RecyclerView {
    public FixedRecyclerView(Context context) {
        super(context);
    }

    /**
     * LayoutInflater calls this two-argument form when a layout names the class.
     */
    public FixedRecyclerView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
