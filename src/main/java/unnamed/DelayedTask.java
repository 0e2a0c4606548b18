package unnamed;

import android.content.Context;

import java.lang.ref.WeakReference;

import ru.pelvaFen.ui.activities.MainActivity;
import ru.pelvaFen.ui.activities.PreviewImageActivity;

/**
 * Delayed start-up work. MainActivity's (2 s after start, on a background thread): the best-of
 * notification check is set up (with the notification permission asked on the screen), and once
 * a day the update check and the new-app check run. Mode 13, PreviewImageActivity's: the
 * preview's height, once laid out, is stored as "heightPreview".
 */
public final class DelayedTask implements Runnable {
    public final int mode;
    public final Object target;
    public final Context context;

    public DelayedTask(WeakReference<MainActivity> activityReference, AppHelper appHelper, Context context) {
        this.mode = 0;
        this.target = activityReference;
        this.context = context;
    }

    public DelayedTask(int mode, Object target) {
        this.mode = mode;
        this.target = target;
        this.context = null;
    }

    @Override
    public void run() {
        if (mode == 13) {
            PreviewImageActivity activity = (PreviewImageActivity) target;
            int height = activity.getWindow().getDecorView().getHeight();
            if (height > 0) {
                new PreferenceStore(activity).putInt("heightPreview", height);
            }
            return;
        }
        MainActivity activity = ((WeakReference<MainActivity>) target).get();
        if (activity == null || activity.isFinishing()) {
            return;
        }
        activity.runOnUiThread(() -> AppHelper.schedulePushWork(context, activity, true));
        if (AppHelper.isNotUpdatedToday(context, "Update")) {
            new UpdateChecker(context).checkForUpdate();
        }
        if (AppHelper.isNotUpdatedToday(context, "newApp")) {
            new NewAppNotifier(context).checkNewApp();
        }
    }
}
