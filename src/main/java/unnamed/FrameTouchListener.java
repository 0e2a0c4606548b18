/*
 * Tracks the finger's raw x across touch events: ACTION_DOWN records it, and each ACTION_MOVE
 * shifts the frame's left margin by the change since the previous event, then resizes the two
 * shades beside it. lastX is the only state kept between calls, so a move relies on an earlier
 * down for its starting point.
 */
package unnamed;

import android.annotation.SuppressLint;
import android.view.MotionEvent;
import android.view.View;
import android.widget.RelativeLayout;

import ru.pelvaFen.ui.activities.SetWallActivity;

/**
 * Drags the set-wallpaper screen's crop frame (BackgroundTask type 3) sideways within the screen; the
 * shades on both sides follow it.
 */
public final class FrameTouchListener implements View.OnTouchListener {
    public final BackgroundTask task;
    public float lastX;

    public FrameTouchListener(BackgroundTask task) {
        this.task = task;
    }

    @SuppressLint("ClickableViewAccessibility")
    @Override
    public boolean onTouch(View view, MotionEvent event) {
        SetWallActivity activity = (SetWallActivity) task.target;
        if (event.getActionMasked() == MotionEvent.ACTION_DOWN) {
            lastX = event.getRawX();
            return true;
        }
        if (event.getActionMasked() != MotionEvent.ACTION_MOVE) {
            // Other actions, such as up or cancel, are consumed without moving anything.
            return true;
        }
        RelativeLayout.LayoutParams frame = (RelativeLayout.LayoutParams) activity.frameView.getLayoutParams();
        int screenWidth = SetWallActivity.realScreenWidth;
        // The new margin is clamped to 0..screenWidth-frame.width; for example, with a 1080
        // screen, a 600 frame, a 400 margin and a finger move of +200, the sum of 600 is clamped
        // to 480.
        int left = (int) Math.max(0, Math.min(screenWidth - frame.width, frame.leftMargin + event.getRawX() - lastX));
        // lastX is updated even when clamping swallowed part of the move, so reversing direction
        // at an edge responds at once.
        lastX = event.getRawX();
        frame.leftMargin = left;
        activity.frameView.setLayoutParams(frame);
        RelativeLayout.LayoutParams leftShade = (RelativeLayout.LayoutParams) activity.leftFrameView.getLayoutParams();
        leftShade.width = left;
        activity.leftFrameView.setLayoutParams(leftShade);
        RelativeLayout.LayoutParams rightShade = (RelativeLayout.LayoutParams) activity.rightFrameView.getLayoutParams();
        // The right shade fills what is left and is pinned to the right edge; with 1080, 480 and
        // 600 it gets width 0 at margin 1080.
        rightShade.width = screenWidth - left - frame.width;
        rightShade.leftMargin = screenWidth - rightShade.width;
        activity.rightFrameView.setLayoutParams(rightShade);
        return true;
    }
}
