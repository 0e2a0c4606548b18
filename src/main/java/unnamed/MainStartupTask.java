/*
 * Runs one start-up or notification job for the main screen, chosen by the task id given at
 * construction; each run does a single job. The jobs are banner refresh, default preferences, the
 * storage permission check, cache refresh, one-time clearing of old alarms, restoring the
 * wallpaper auto-change timers and three toasts. Any other id shows the rate-app prompt.
 */
package unnamed;

import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Build;
import android.widget.Toast;

import iphone.pelvaFen.R;

import ru.pelvaFen.FonApplication;
import ru.pelvaFen.ui.activities.MainActivity;
import ru.pelvaFen.ui.activities.SplashActivity;

// Задачи, выполняемые для главного экрана
public final class MainStartupTask implements Runnable {

    /**
     * Selects the switch branch in run: ids 0 to 8 have their own jobs, and every other value
     * falls to the rate prompt.
     */
    public final int taskId; // id задачи
    public final MainActivity activity;

    public MainStartupTask(MainActivity activity, int taskId) {
        this.taskId = taskId;
        this.activity = activity;
    }

    @Override
    public final void run() {
        switch (taskId) {
            case 0:
                activity.updateBannerState();
                break;
            case 1:
                // Значения по умолчанию для лучших обоев дня и недели
                if (!AppHelper.contains(activity, "best")) {
                    // Defaults are written only when the key is absent, so a value the user
                    // already chose is never overwritten.
                    AppHelper.putBoolean(activity, "best", activity.getResources().getBoolean(R.bool.default_value_of_the_best_day_wallpaper));
                }
                if (!AppHelper.contains(activity, "bestWeek")) {
                    AppHelper.putBoolean(activity, "bestWeek", activity.getResources().getBoolean(R.bool.default_value_of_the_best_week_wallpaper));
                }
                break;
            case 2:
                StoragePermission.check(activity);
                break;
            case 3:
                DownloadedCache.refresh(activity);
                break;
            case 4:
                if (Build.VERSION.SDK_INT < Build.VERSION_CODES.UPSIDE_DOWN_CAKE) {
                    PreferenceStore preferences = new PreferenceStore(activity);
                    // The flag is set before the cancel call, so old alarms are cancelled at most
                    // once while the preference survives, and only on versions below Android 14.
                    if (!preferences.getBoolean("cancelAlarmReceiverOld", false)) {
                        preferences.putBoolean("cancelAlarmReceiverOld", true);
                        AppHelper.cancelOldAlarms(activity);
                    }
                }
                break;
            case 5: {
                // Восстанавливаем, если надо, таймеры автосмены обоев
                Context applicationContext = activity.getApplicationContext();
                restore:
                {
                    if (AutoWallHelper.isAutoWallEnabled(applicationContext)
                            && applicationContext.getResources().getBoolean(R.bool.is_show_autochange)) {
                        // The current time is taken in whole seconds, so nextChange is compared as
                        // a seconds value.
                        long now = System.currentTimeMillis() / 1000L;
                        long nextChange = new PreferenceStore(applicationContext).getLong("NextChengWall", 0L);
                        AutoChangeScheduler.updateAlarm(applicationContext, false);
                        // The restart is skipped only when a future change is stored and this app
                        // version was already recorded. For example, nextChange 1000, now 900,
                        // OldVersion 5 and versionCode 5 keep the timer, while versionCode 6
                        // stores 6 and restarts. A zero or past nextChange always restarts.
                        if (nextChange > 0L && nextChange > now) {
                            try {
                                int versionCode = applicationContext.getPackageManager()
                                        .getPackageInfo(applicationContext.getPackageName(), 0).versionCode;
                                // Таймер уже запущен в этой версии приложения
                                if (versionCode == new PreferenceStore(applicationContext).getInt("OldVersion", 0)) {
                                    break restore;
                                }
                                new PreferenceStore(applicationContext).putInt("OldVersion", versionCode);
                            } catch (PackageManager.NameNotFoundException e) {
                                // A failed package lookup leaves the timer alone rather than
                                // restarting it.
                                e.printStackTrace();
                                break restore;
                            }
                        }
                        AutoChangeScheduler.restartAlarm(applicationContext);
                    }
                }
                // Cleared whichever path the restore took, including when auto-change is off.
                SplashActivity.sFirstLaunchPending = false;
                break;
            }
            case 6:
                // The toasts use the application context, not the activity.
                CustomToast.showMessage(FonApplication.instance.getApplicationContext(), activity.getString(R.string.toast_registered), Toast.LENGTH_SHORT).show();
                break;
            case 7:
                CustomToast.showMessage(FonApplication.instance.getApplicationContext(), activity.getString(R.string.toast_logged), Toast.LENGTH_SHORT).show();
                break;
            case 8:
                CustomToast.showMessage(FonApplication.instance.getApplicationContext(), activity.getString(R.string.dialog_forgot_password_msg_was_sent), Toast.LENGTH_SHORT).show();
                break;
            default:
                // The prompt is shown, and rate_app set to 1, only for an activity that is not
                // finishing, so a finishing activity leaves nothing recorded.
                if (!activity.isFinishing()) {
                    activity.showLikeDialog();
                    new PreferenceStore(AppContextHolder.context).putInt("rate_app", 1);
                }
                break;
        }
    }

    public MainStartupTask(MainActivity activity, AppHelper appHelper, int taskId) {
        this.taskId = taskId;
        this.activity = activity;
    }
}
