package unnamed;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

/** The auto wallpaper alarm: changes the wallpaper and sets the next alarm. */
public final class AlarmReceiver extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {
        BroadcastReceiver.PendingResult result = goAsync();
        new Thread(() -> {
            try {
                AutoChangeScheduler.changeWallpaper(context);
                AutoChangeScheduler.restartAlarm(context);
            } finally {
                result.finish();
            }
        }).start();
    }
}
