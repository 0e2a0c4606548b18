package unnamed;

import android.view.View;

import ru.pelvaFen.ui.activities.SetWallActivity;

/**
 * The crop screen's controls, by action: 0 closes the effects menu, 1 scrolling (crop by the
 * preview's frame) and 21 fixed wallpaper (crop by the zoomed view), 2 leaves, 3 and 9 "set as"
 * with another app, 4 (the image) shows the controls again after 8 (preview) hid them, 5 both
 * screens, 6 home, 7 lock, 10 opens the effects menu, 11 to 20 set the plain crop at home and an
 * effect on the lock screen.
 */
public final class SetWallClickListener implements View.OnClickListener {
    public final SetWallActivity activity;
    public final int action;

    public SetWallClickListener(SetWallActivity activity, int action) {
        this.activity = activity;
        this.action = action;
    }

    @Override
    public void onClick(View view) {
        switch (action) {
            case 0:
                showEffects(false);
                break;
            case 1:
                // Scrolling: the preview of the whole image with a frame two screens wide to drag.
                activity.screenMode = 1;
                activity.scrollTypeLayout.setVisibility(View.VISIBLE);
                new BackgroundTask(3, activity).execute();
                showMode();
                break;
            case 21:
                activity.screenMode = 0;
                activity.scrollTypeLayout.setVisibility(View.GONE);
                showMode();
                break;
            case 2:
                activity.finish();
                break;
            case 3:
            case 9:
                activity.setImageAs(activity.imageUri);
                break;
            case 4:
                showControls(true);
                break;
            case 5:
            case 6:
            case 7:
                apply(action - 5);
                break;
            case 8:
                showControls(false);
                break;
            case 10:
                showEffects(true);
                break;
            case 11:
                // The buttons go sketch, grey, sepia; WallpaperUtils numbers grey 11, sepia 12, sketch 13.
                apply(13);
                break;
            case 12:
                apply(11);
                break;
            case 13:
                apply(12);
                break;
            default:
                apply(action);
                break;
        }
    }

    /** Destination 0 both, 1 home, 2 lock, 11 to 20 an effect on the lock screen. */
    private void apply(int destination) {
        if (activity.scrollTypeLayout.getVisibility() == View.VISIBLE) {
            activity.applyCroppedWallpaper(destination);
        } else {
            activity.applyWallpaper(destination);
        }
    }

    private void showMode() {
        activity.setWallNotFixView.setAlpha(activity.screenMode == 1 ? 1f : 0.5f);
        activity.setWallFixView.setAlpha(activity.screenMode == 0 ? 1f : 0.5f);
    }

    private void showEffects(boolean show) {
        activity.menuDoubleLayout.setVisibility(show ? View.VISIBLE : View.GONE);
        activity.goneMenuLayout.setVisibility(show ? View.VISIBLE : View.GONE);
        activity.menuInstallLayout.setVisibility(show ? View.GONE : View.VISIBLE);
    }

    private void showControls(boolean show) {
        int visibility = show ? View.VISIBLE : View.GONE;
        activity.toolbar.setVisibility(visibility);
        activity.resizePanel.setVisibility(visibility);
        activity.menuInstallLayout.setVisibility(visibility);
        if (activity.screenMode == 1) {
            activity.scrollTypeLayout.setVisibility(visibility);
        }
    }
}
