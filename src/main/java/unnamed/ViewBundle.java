package unnamed;

import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.FragmentActivity;

/**
 * What an image grid hands to its StateViewHolder: the box that holds the grid and the views of its
 * states.
 */
public final class ViewBundle {
    public ViewGroup container;
    public FragmentActivity activity;
    public View contentView;
    public View emptyView;
    public View errorView;
    public ImageGridFragment fragment;
}
