package unnamed;

import android.view.View;
import android.view.ViewTreeObserver;

/** Places the colour picker's cursors once its views are measured (the first layout pass). */
public final class LayoutReadyListener implements ViewTreeObserver.OnGlobalLayoutListener {
    public final ColorPickerDialog dialog;
    public final View view;

    public LayoutReadyListener(ColorPickerDialog dialog, View view) {
        this.dialog = dialog;
        this.view = view;
    }

    @Override
    public void onGlobalLayout() {
        dialog.positionHueCursor();
        dialog.positionSatBriTarget();
        view.getViewTreeObserver().removeOnGlobalLayoutListener(this);
    }
}
