/*
 * show makes the given view visible and hides the other three. Views that are not set are skipped,
 * so each showX call leaves one state view visible when all four are set. addStateView adds a view
 * that fills the container.
 */
package unnamed;

import android.view.View;
import android.view.ViewGroup;

/**
 * Switches an image grid between its states: progress, content, empty ("0 record") and error; one
 * shows at a time.
 */
public final class StateViewHolder {
    public ViewGroup container;
    public View progressView;
    public View contentView;
    public View emptyView;
    public View errorView;
    public ImageGridFragment fragment;

    public void addStateView(View view) {
        container.addView(view, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT));
    }

    public void showProgress() {
        show(progressView);
    }

    public void showContent() {
        show(contentView);
    }

    public void showEmpty() {
        show(emptyView);
    }

    public void showError() {
        show(errorView);
    }

    public void show(View state) {
        // A view that is none of the four hides every set one.
        for (View view : new View[]{progressView, contentView, emptyView, errorView}) {
            if (view != null) {
                view.setVisibility(view == state ? View.VISIBLE : View.GONE);
            }
        }
    }
}
