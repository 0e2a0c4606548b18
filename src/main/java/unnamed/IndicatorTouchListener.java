/*
 * Drives a FastScroller from touches on its own view. While the scroller is shown, down and move
 * events scroll the grid to the finger's height and mark it as touching. Up or cancel hand over to
 * endTouch().
 */
package unnamed;

import android.annotation.SuppressLint;
import android.view.MotionEvent;
import android.view.View;

/**
 * The app's copy of MaterialScrollBar's touch listener (0): dragging on the fast scroller scrolls the
 * grid; lifting the finger hides the bubble.
 */
public final class IndicatorTouchListener implements View.OnTouchListener {
    public final int mode;
    public final FastScroller scroller;

    public IndicatorTouchListener(int mode, FastScroller scroller) {
        this.mode = mode;
        this.scroller = scroller;
    }

    @SuppressLint("ClickableViewAccessibility")
    @Override
    public boolean onTouch(View view, MotionEvent event) {
        // A hidden scroller returns false, so the touch goes on to other views.
        if (scroller.hidden) {
            return false;
        }
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
            case MotionEvent.ACTION_MOVE:
                scroller.scrollToTouch(event.getY());
                scroller.touching = true;
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                scroller.endTouch();
                return true;
            // Other actions, such as extra pointers, are still consumed, so the gesture stays with
            // the scroller.
            default:
                return true;
        }
    }
}
