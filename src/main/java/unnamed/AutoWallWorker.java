/*
 * Runs one wallpaper change each WorkManager period, then stores the next expected change one
 * interval from now.
 */
package unnamed;

import android.content.Context;

import androidx.annotation.NonNull;
import androidx.work.Worker;
import androidx.work.WorkerParameters;

/** The WorkManager job of auto wallpaper: one change each period. */
public final class AutoWallWorker extends Worker {

    public AutoWallWorker(@NonNull Context context, @NonNull WorkerParameters params) {
        super(context, params);
    }

    @NonNull
    @Override
    public Result doWork() {
        Context context = getApplicationContext();
        AutoChangeScheduler.changeWallpaper(context);
        // Storing this keeps a later updateAlarm from treating the time as past. Success is
        // returned even when no picture was found, so WorkManager does not retry.
        new PreferenceStore(context).putLong("NextChengWall",
                System.currentTimeMillis() / 1000L + AutoChangeScheduler.interval(context));
        return Result.success();
    }
}
