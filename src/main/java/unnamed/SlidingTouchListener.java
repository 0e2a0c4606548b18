/*
 * Tracks a single vertical gesture in the preview activity's fields, then sets the panel state on
 * release according to the sign of the drag.
 */
package unnamed;

import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;

import com.sothree.slidinguppanel.SlidingUpPanelLayout;

import ru.pelvaFen.ui.activities.PreviewImageActivity;

/**
 * The panel layout's own drag is off; a swipe up over it opens the info panel (once the info has
 * loaded), a swipe down closes it.
 */
public final class SlidingTouchListener implements View.OnTouchListener {

    public final PreviewImageActivity activity;

    public SlidingTouchListener(PreviewImageActivity activity) {
        this.activity = activity;
    }

    @Override
    public boolean onTouch(View view, MotionEvent event) {
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                // Returning true on ACTION_DOWN is what makes the later MOVE and UP events of this
                // gesture reach the listener.
                activity.touchStarted = true;
                activity.hasTouchMoved = false;
                activity.touchStartY = event.getY();
                activity.slideFraction = 0f;
                return true;
            case MotionEvent.ACTION_MOVE:
                float dy = event.getY() - activity.touchStartY;
                // A drag counts only once it passes the platform touch slop, so a tap with slight
                // jitter never changes the panel.
                if (Math.abs(dy) > ViewConfiguration.get(view.getContext()).getScaledTouchSlop()) {
                    activity.hasTouchMoved = true;
                }
                // The share of the view's height dragged, negative when upward: 300 px up on a
                // 1200 px view gives -0.25; a zero height gives 0, which the release treats as no
                // direction.
                activity.slideFraction = view.getHeight() > 0 ? dy / view.getHeight() : 0f;
                return true;
            case MotionEvent.ACTION_UP:
                // touchStarted rules out an UP that arrives without a matching DOWN.
                if (activity.touchStarted && activity.hasTouchMoved) {
                    // Opening also needs the info panel to be enabled, so an upward swipe before
                    // the info has loaded does nothing.
                    if (activity.slideFraction < 0f && activity.infoPanel.isEnabled()) {
                        activity.panelExpanded = true;
                        activity.slidingLayout.setPanelState(SlidingUpPanelLayout.PanelState.EXPANDED);
                    } else if (activity.slideFraction > 0f) {
                        activity.panelExpanded = false;
                        activity.slidingLayout.setPanelState(SlidingUpPanelLayout.PanelState.COLLAPSED);
                    }
                }
                activity.touchStarted = false;
                return true;
            // Cancel and any other action end the gesture and return false, so a cancelled drag
            // never moves the panel.
            default:
                activity.touchStarted = false;
                return false;
        }
    }
}
