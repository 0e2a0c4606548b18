package unnamed;

import android.graphics.drawable.ColorDrawable;
import android.view.MotionEvent;
import android.view.View;

/**
 * The colour picker's touches. 0: on the hue bar the touched height picks the hue (360 at the
 * top, 0 at the bottom). 1: on the square the touched point picks saturation (left to right) and
 * value (bottom to top). The new colour is shown at once.
 */
public final class ColorTouchListener implements View.OnTouchListener {
    public final ColorPickerDialog dialog;
    public final int mode;

    public ColorTouchListener(ColorPickerDialog dialog, int mode) {
        this.dialog = dialog;
        this.mode = mode;
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        int action = event.getAction();
        if (action != MotionEvent.ACTION_DOWN && action != MotionEvent.ACTION_MOVE && action != MotionEvent.ACTION_UP) {
            return false;
        }
        if (mode == 0) {
            float y = Math.max(0f, Math.min(event.getY(), v.getMeasuredHeight() - 0.001f));
            float hue = 360f - 360f / v.getMeasuredHeight() * y;
            dialog.hsv[0] = hue == 360f ? 0f : hue;
            dialog.satBriView.setHue(dialog.hsv[0]);
            dialog.positionHueCursor();
        } else {
            float x = Math.max(0f, Math.min(event.getX(), v.getMeasuredWidth()));
            float y = Math.max(0f, Math.min(event.getY(), v.getMeasuredHeight()));
            dialog.hsv[1] = 1f / v.getMeasuredWidth() * x;
            dialog.hsv[2] = 1f - 1f / v.getMeasuredHeight() * y;
            dialog.positionSatBriTarget();
        }
        dialog.newColorView.setImageDrawable(new ColorDrawable(dialog.getSelectedColor()));
        return true;
    }
}
