package unnamed;

import android.view.ViewTreeObserver;

import ru.pelvaFen.ui.activities.SetWallActivity;

/**
 * Once the crop screen is laid out with its decoded image, gives the scrolling preview the same image
 * and removes itself. A width of 0 (nothing decoded) leaves the preview empty.
 */
public final class SetWallLayoutListener implements ViewTreeObserver.OnGlobalLayoutListener {
    public final SetWallActivity activity;
    public final int imageWidth;

    public SetWallLayoutListener(SetWallActivity activity, int imageWidth) {
        this.activity = activity;
        this.imageWidth = imageWidth;
    }

    @Override
    public void onGlobalLayout() {
        if (activity.rootLayout.getWidth() == 0) {
            return;
        }
        activity.rootLayout.getViewTreeObserver().removeOnGlobalLayoutListener(this);
        if (imageWidth > 0) {
            activity.imageScrollView.setImageDrawable(activity.imageView.getDrawable());
        }
    }
}
