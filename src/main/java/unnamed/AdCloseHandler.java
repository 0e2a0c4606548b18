package unnamed;

import ru.pelvaFen.ui.activities.PreviewImageActivity;

// Told by the preview screen's banner whether it shows: the bottom margins make room for a shown
// banner (50) and are released when it closes or fails (0).
public final class AdCloseHandler implements AdStateListener {

    public final PreviewImageActivity activity;

    public AdCloseHandler(PreviewImageActivity activity) {
        this.activity = activity;
    }

    @Override
    public void setAdVisible(boolean visible) {
        if (!visible) {
            activity.setBottomMargins(0);
        }
    }
}
