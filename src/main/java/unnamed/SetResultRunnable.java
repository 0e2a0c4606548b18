package unnamed;

import ru.pelvaFen.ui.activities.SetWallActivity;

/** The crop screen's result toast (SetWallResultRunnable kind 0) under the argument orders WallpaperUtils uses. */
public final class SetResultRunnable implements Runnable {
    public final SetWallResultRunnable result;

    public SetResultRunnable(boolean success, SetWallActivity activity) {
        this.result = new SetWallResultRunnable(success, activity, false, 0);
    }

    public SetResultRunnable(SetWallActivity activity, boolean success) {
        this(success, activity);
    }

    @Override
    public void run() {
        result.run();
    }
}
