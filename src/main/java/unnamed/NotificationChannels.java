package unnamed;

import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.os.Build;

/** Registers a notification channel (Android 8 and later drop notifications of unknown channels). */
public final class NotificationChannels {
    public static void registerChannel(NotificationManager manager, String id, String name) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            manager.createNotificationChannel(new NotificationChannel(id, name, NotificationManager.IMPORTANCE_DEFAULT));
        }
    }
}
