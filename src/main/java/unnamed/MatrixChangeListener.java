/*
 * On each zoom or pan of the preview image, the crop frame moves sideways to sit over the visible
 * centre. The two shades are then resized so that frame and shades together span the screen width.
 * kind is stored but not read here.
 */
package unnamed;

import android.graphics.RectF;
import android.view.View;
import android.widget.RelativeLayout;

import ru.pelvaFen.ui.activities.SetWallActivity;
import ru.pelvaFen.ui.widgets.TouchImageView;

/**
 * While the scrolling preview is shown, keeps its crop frame centred on the part of the image that
 * the zoomed and panned view shows; the shades beside it follow (as FrameTouchListener moves them).
 */
public final class MatrixChangeListener implements TouchImageView.OnMatrixChangeListener {
    public final int kind;
    public final SetWallActivity activity;

    public MatrixChangeListener(int kind, SetWallActivity activity) {
        this.kind = kind;
        this.activity = activity;
    }

    @Override
    public void onMatrixChanged(RectF zoomedRect) {
        RelativeLayout.LayoutParams frame = (RelativeLayout.LayoutParams) activity.frameView.getLayoutParams();
        // This does nothing while the scroll-type panel is hidden, or before the frame has a
        // positive width.
        if (activity.scrollTypeLayout.getVisibility() != View.VISIBLE || frame.width <= 0) {
            return;
        }
        int screenWidth = SetWallActivity.realScreenWidth;
        // zoomedRect is used as fractions of the image, so its centre times the screen width gives
        // the visible centre in pixels; subtracting half the frame gives the left edge. For
        // example, centre 0.7, width 1080 and frame 400 give 756 − 200 = 556.
        int left = (int) (zoomedRect.centerX() * screenWidth - frame.width / 2f);
        // The margin is clamped to 0..screenWidth − frame.width so the frame stays on screen; here
        // the upper bound is 680, so 556 stands.
        frame.leftMargin = Math.max(0, Math.min(screenWidth - frame.width, left));
        activity.frameView.setLayoutParams(frame);
        RelativeLayout.LayoutParams leftShade = (RelativeLayout.LayoutParams) activity.leftFrameView.getLayoutParams();
        leftShade.width = frame.leftMargin;
        activity.leftFrameView.setLayoutParams(leftShade);
        RelativeLayout.LayoutParams rightShade = (RelativeLayout.LayoutParams) activity.rightFrameView.getLayoutParams();
        // The right shade takes the remainder and starts where the frame ends: 1080 − 556 − 400 =
        // 124 wide, at left margin 956.
        rightShade.width = screenWidth - frame.leftMargin - frame.width;
        rightShade.leftMargin = screenWidth - rightShade.width;
        activity.rightFrameView.setLayoutParams(rightShade);
    }
}
