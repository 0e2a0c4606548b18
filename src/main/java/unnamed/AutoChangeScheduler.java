/*
 * NextChengWall holds an epoch second that restartAlarm, updateAlarm and AutoWallWorker share.
 * updateAlarm reads it, moves it one interval ahead when it is already past, and hands it to one
 * service while cancelling the other. When the alarm fires, AlarmReceiver calls changeWallpaper
 * and then restartAlarm. changeWallpaper lists the source's pictures and picks one.
 */
package unnamed;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.os.Build;

import androidx.documentfile.provider.DocumentFile;
import androidx.work.ExistingPeriodicWorkPolicy;
import androidx.work.PeriodicWorkRequest;
import androidx.work.WorkManager;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Random;
import java.util.concurrent.TimeUnit;

import ru.pelvaFen.db.entities.ImgObj;

/**
 * Auto wallpaper: schedules the next change ("NextChengWall", seconds) with the chosen service
 * ("type_of_service": 0 the app's own exact alarm, 1 AlarmManager, 2 WorkManager) and makes a
 * change: a picture from the chosen source ("SourceAutoWall": 0 favourites, 1 downloaded, 2 the
 * folder "SourceDirAutoWall"), in the chosen order ("order_wallpapers": 0 random, 1 in turn).
 */
public final class AutoChangeScheduler {
    public static final String WORK_NAME = "auto_change_wallpaper";
    public static final int REQUEST_CODE = 301;

    /**
     * With restart false, a stored time that is still ahead is kept rather than reset.
     */
    public static void enable(Context context, boolean restart) {
        if (restart) {
            restartAlarm(context);
        } else {
            updateAlarm(context, false);
        }
    }

    /**
     * Cancels both services and clears the stored time, so the next updateAlarm computes a fresh
     * time.
     */
    public static void disable(Context context) {
        AlarmManager alarmManager = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
        alarmManager.cancel(alarmIntent(context));
        WorkManager.getInstance(context).cancelUniqueWork(WORK_NAME);
        new PreferenceStore(context).putLong("NextChengWall", 0L);
    }

    /** The next change comes one interval from now. */
    public static void restartAlarm(Context context) {
        // For example, at now 1000 s with 15 minutes chosen, this stores 1900.
        new PreferenceStore(context).putLong("NextChengWall", System.currentTimeMillis() / 1000L + interval(context));
        updateAlarm(context, true);
    }

    /** Schedules the stored next change with the chosen service; replace renews a WorkManager period. */
    public static void updateAlarm(Context context, boolean replace) {
        PreferenceStore prefs = new PreferenceStore(context);
        long now = System.currentTimeMillis() / 1000L;
        long next = prefs.getLong("NextChengWall", 0L);
        // A zero or past value is replaced, so no alarm is ever set in the past.
        if (next <= now) {
            next = now + interval(context);
            prefs.putLong("NextChengWall", next);
        }
        int service = prefs.getInt("type_of_service", 0);
        AlarmManager alarmManager = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
        PendingIntent intent = alarmIntent(context);
        // The alarm is cancelled first so that only one mechanism fires. The period is held to at
        // least 900 s, WorkManager's minimum, and the first run waits until the stored time.
        if (service == 2) {
            alarmManager.cancel(intent);
            PeriodicWorkRequest request = new PeriodicWorkRequest.Builder(AutoWallWorker.class,
                    Math.max(interval(context), 900L), TimeUnit.SECONDS).setInitialDelay(next - now, TimeUnit.SECONDS).build();
            // UPDATE renews an existing job's period, while KEEP leaves a job already queued
            // untouched.
            WorkManager.getInstance(context).enqueueUniquePeriodicWork(WORK_NAME,
                    replace ? ExistingPeriodicWorkPolicy.UPDATE : ExistingPeriodicWorkPolicy.KEEP, request);
            return;
        }
        // On the alarm paths the periodic job is cancelled for the same reason.
        WorkManager.getInstance(context).cancelUniqueWork(WORK_NAME);
        // From API 31 exact alarms need permission. Without it, or with service 1, the inexact
        // setAndAllowWhileIdle is used. next is in seconds, so it is multiplied by 1000 for RTC
        // milliseconds.
        if (service == 0 && (Build.VERSION.SDK_INT < Build.VERSION_CODES.S || alarmManager.canScheduleExactAlarms())) {
            alarmManager.setExactAndAllowWhileIdle(AlarmManager.RTC_WAKEUP, next * 1000L, intent);
        } else {
            alarmManager.setAndAllowWhileIdle(AlarmManager.RTC_WAKEUP, next * 1000L, intent);
        }
    }

    /** The chosen interval in seconds ("countAutoWall" of unit "valueAutoWall"). */
    public static long interval(Context context) {
        PreferenceStore prefs = new PreferenceStore(context);
        return new AutoWallParams(prefs.getInt("countAutoWall", 15), prefs.getInt("valueAutoWall", 0)).toSeconds();
    }

    /**
     * The same request code and component give the same PendingIntent each time, so
     * FLAG_UPDATE_CURRENT reuses it and cancel removes alarms set earlier.
     */
    public static PendingIntent alarmIntent(Context context) {
        return PendingIntent.getBroadcast(context, REQUEST_CODE, new Intent(context, AlarmReceiver.class),
                PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
    }

    /** Sets the next picture of the chosen source as wallpaper; false when there is none. */
    public static boolean changeWallpaper(Context context) {
        PreferenceStore prefs = new PreferenceStore(context);
        List<File> pictures = listPictures(context, prefs.getInt("SourceAutoWall", 1));
        if (pictures.isEmpty()) {
            return false;
        }
        int index;
        // Random order may pick the same picture twice in a row.
        if (prefs.getInt("order_wallpapers", 0) == 0) {
            index = new Random().nextInt(pictures.size());
        } else {
            // In-turn order moves on from the last stored index and wraps. For example, with 3
            // pictures and a stored 2 the index becomes 0, and the first run goes from -1 to 0.
            index = prefs.getInt("auto_wall_index", -1) + 1;
            if (index >= pictures.size()) {
                index = 0;
            }
            prefs.putInt("auto_wall_index", index);
        }
        WallpaperUtils.installAutoWallpaper(context, DocumentFile.fromFile(pictures.get(index)), 0);
        return true;
    }

    /** The source's JPEG and PNG files, sorted by name. */
    public static List<File> listPictures(Context context, int source) {
        // Sources 0 and 1 both read the download folder; source 0 then keeps only favourites.
        String folder = source == 2 ? new PreferenceStore(context).getString("SourceDirAutoWall", "")
                : FileUriProvider.getDownloadDirectory();
        List<File> pictures = new ArrayList<>();
        // A folder that cannot be listed gives an empty list, and changeWallpaper then returns
        // false.
        File[] files = folder == null ? null : new File(folder).listFiles();
        if (files == null) {
            return pictures;
        }
        // Sorting by path fixes the order that the in-turn index walks.
        Arrays.sort(files);
        List<String> liked = new ArrayList<>();
        if (source == 0) {
            // A favourite counts only when its file is named exactly its sid followed by ".jpg".
            List<ImgObj> favourites = new QueryBuilder(ImgObj.class, new QueryOptions()).where("is_liked = 1").list();
            for (ImgObj img : favourites) {
                liked.add(img.getSid() + ".jpg");
            }
        }
        for (File file : files) {
            // The name is lower-cased only for the extension test. The favourite match below uses
            // the name as it is.
            String name = file.getName().toLowerCase();
            if (file.isFile() && (name.endsWith(".jpg") || name.endsWith(".jpeg") || name.endsWith(".png"))
                    && (source != 0 || liked.contains(file.getName()))) {
                pictures.add(file);
            }
        }
        return pictures;
    }
}
