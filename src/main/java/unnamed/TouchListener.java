package unnamed;

import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;

import ru.pelvaFen.ui.activities.PreviewImageActivity;

/**
 * Touches of the preview screen. 0: the info panel keeps its touches (they do not reach the
 * pager under it); 1: a single tap on a page's image shows or hides the controls, while zoom and
 * drag stay with the image view.
 */
public final class TouchListener implements View.OnTouchListener {

    public final int kind;
    public final Object owner;
    public GestureDetector detector;

    public TouchListener(int kind, Object owner) {
        this.kind = kind;
        this.owner = owner;
    }

    @Override
    public boolean onTouch(final View view, MotionEvent event) {
        if (kind == 0) {
            return true;
        }
        if (detector == null) {
            detector = new GestureDetector(view.getContext(), new GestureDetector.SimpleOnGestureListener() {
                @Override
                public boolean onSingleTapConfirmed(MotionEvent e) {
                    if (((PreviewFragment) owner).getActivity() instanceof PreviewImageActivity) {
                        ((PreviewImageActivity) ((PreviewFragment) owner).getActivity()).toggleControls(view);
                    }
                    return true;
                }
            });
        }
        detector.onTouchEvent(event);
        return false;
    }
}
