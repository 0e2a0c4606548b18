/*
 * Builds and posts the best-wallpaper notifications. show calls setUp first, so the channel exists
 * before anything is posted. The daily and the weekly notification each use one number, 1 or 2,
 * both as the PendingIntent request code and as the notification id. So a new daily notice
 * replaces the earlier daily one but never the weekly one, and the reverse.
 */
package unnamed;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.os.Build;

import androidx.core.app.NotificationCompat;

import iphone.pelvaFen.R;
import ru.pelvaFen.ui.activities.MainActivity;

/** The best-of notifications: their channel, and the notification that opens the best image (extra "Notification"). */
public final class PushNotifications {
    public static final String CHANNEL_ID = "channel_best_wallpaper";

    private PushNotifications() {
    }

    public static void setUp(Context context) {
        // Notification channels exist only from API 26. Below that the builder's channel id is
        // ignored.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            context.getSystemService(NotificationManager.class).createNotificationChannel(new NotificationChannel(
                    CHANNEL_ID, context.getString(R.string.best_wallpaper_channel), NotificationManager.IMPORTANCE_DEFAULT));
        }
    }

    /** type "best" (of the day) or "bestWeek"; MainActivity asks the server for that image when tapped. */
    public static void show(Context context, String type) {
        setUp(context);
        // Any type other than "best" is treated as the weekly one.
        boolean day = "best".equals(type);
        Intent intent = new Intent(context, MainActivity.class)
                .putExtra("Notification", type)
                .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
        // Separate request codes keep the two PendingIntents apart, since intents that differ only
        // in extras would otherwise match. FLAG_UPDATE_CURRENT refreshes the "Notification" extra,
        // and FLAG_IMMUTABLE meets the API 31 rule that a mutability flag be given.
        PendingIntent contentIntent = PendingIntent.getActivity(context, day ? 1 : 2, intent,
                PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
        Notification notification = new NotificationCompat.Builder(context, CHANNEL_ID)
                .setSmallIcon(android.R.drawable.ic_menu_gallery)
                .setContentTitle(context.getString(day ? R.string.best_wallpaper_of_the_day : R.string.best_wallpaper_of_the_week))
                .setContentText(context.getString(R.string.best_wallpaper_open))
                .setContentIntent(contentIntent)
                .setAutoCancel(true)
                .build();
        context.getSystemService(NotificationManager.class).notify(day ? 1 : 2, notification);
    }
}
