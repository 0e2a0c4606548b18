/*
 * Asks a server whether a newer build exists and posts a notification that opens the update link.
 * checkForUpdate reads the installed version code and sends it, with the package name and market,
 * in a blocking Retrofit call. When the server reports a higher version that has not been
 * announced yet, it calls showUpdateNotification and records that version in preferences.
 * showUpdateNotification puts MainActivity's parent activities ahead of the link intent and wraps
 * the list in a pending intent. Because execute() blocks, checkForUpdate should run off the main
 * thread.
 */
package unnamed;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.BitmapFactory;
import android.media.RingtoneManager;
import android.os.Build;
import android.util.Log;

import androidx.core.app.NavUtils;
import androidx.core.app.NotificationCompat;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;

import iphone.pelvaFen.R;

import java.lang.reflect.Modifier;
import java.util.ArrayList;
import java.util.HashMap;

import retrofit2.Response;
import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;
import ru.pelvaFen.ui.activities.MainActivity;

public final class UpdateChecker {

    public final Context context;

    public UpdateChecker(final Context context) {
        // Only the application context is kept, so the checker holds no reference to a passed
        // activity.
        this.context = context.getApplicationContext();
    }

    public final void checkForUpdate() {
        try {
            final String packageName = context.getPackageName();
            final PackageInfo packageInfo = context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
            final int currentVersion;
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
                // From API 28 the long version code is read and cast to int.
                currentVersion = (int) packageInfo.getLongVersionCode();
            } else {
                currentVersion = packageInfo.versionCode;
            }

            final HashMap<String, String> params = new HashMap<>();
            params.put("ver", String.valueOf(currentVersion));
            params.put("app", packageName);
            params.put("tip", "up");
            params.put("market", Settings.getMarket());

            final Retrofit.Builder requestBuilder = new Retrofit.Builder();
            // Retrofit requires a base URL ending in "/", so one is appended when missing:
            // ".../api" becomes ".../api/".
            requestBuilder.baseUrl(AppConfig.baseUrl.endsWith("/") ? AppConfig.baseUrl : AppConfig.baseUrl.concat("/"));

            final GsonBuilder jsonBuilder = new GsonBuilder();
            // Skip final, transient and static fields
            jsonBuilder.excludeFieldsWithModifiers(Modifier.FINAL, Modifier.TRANSIENT, Modifier.STATIC);
            // Lenient parsing accepts loosely formed JSON in the response.
            jsonBuilder.setLenient();
            final Gson converter = jsonBuilder.create();
            final GsonConverterFactory converterFactory = GsonConverterFactory.create(converter);
            requestBuilder.addConverterFactory(converterFactory);

            // execute() blocks the calling thread until the response or a failure arrives.
            final Response<UpdateInfo> response = requestBuilder.build().create(ApiDefinitions.UpdateApi.class).checkUpdate(params).execute();

            final boolean networkOk = response.isSuccessful();

            // On an unsuccessful HTTP status the check date is not saved.
            if (!networkOk) {
                return;
            }

            final UpdateInfo info = response.body();

            // An empty body still counts as a finished check and records the date.
            if (info == null) {
                AppHelper.saveCurrentDate(context, "Update");
                return;
            }

            if (info.getUrl() != null) {
                // Example: installed 10 and server 12; if the stored value is 12, nothing is
                // shown; if it is 11 or the default 1, the notification is posted and 12 is
                // stored. Each server version is announced at most once.
                if ((currentVersion < info.getVersion())) {
                    if (info.getVersion() != new PreferenceStore(context).getInt("LastVersionNotification", 1)) {

                        showUpdateNotification(
                                context.getString(R.string.please_update_the_application),
                                !info.getUrl().equals(packageName) ? info.getUrl() : packageName);

                        // Stored only after the notification is posted, so the same version is not
                        // announced again.
                        new PreferenceStore(context).putInt("LastVersionNotification", info.getVersion());
                    }
                }
            }

            // Reached after any successful response with a body, whether or not a notification was
            // shown.
            AppHelper.saveCurrentDate(context, "Update");
        } catch (Throwable throwable) {
            // Network and parsing failures end the check here without saving the date.
            throwable.printStackTrace();
        }
    }

    public final void showUpdateNotification(final String name, final String url) {
        final NotificationManager nm = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);

        if (nm == null) {
            return;
        }

        final Intent intent = UrlIntents.createUrlIntent(url);

        // Collect the parent activities of MainActivity in front of the target intent
        final ArrayList<Intent> intents = new ArrayList<>();
        final ComponentName mainComponent = new ComponentName(context, MainActivity.class);
        // The list is empty, so insertAt is 0 and each parent found goes to the front. If
        // MainActivity's parent is B and B's parent is A, the list becomes [A, B], and then the
        // link intent is appended last.
        final int insertAt = intents.size();
        try {
            // The walk stops at the first activity that declares no parent.
            for (Intent parent = NavUtils.getParentActivityIntent(context, mainComponent); parent != null; parent = NavUtils.getParentActivityIntent(context, parent.getComponent())) {
                intents.add(insertAt, parent);
            }
        } catch (PackageManager.NameNotFoundException e) {
            Log.e("TaskStackBuilder", "Bad ComponentName while traversing activity parent metadata");
            // An unresolvable component aborts with IllegalArgumentException, which the catch in
            // checkForUpdate prints.
            throw new IllegalArgumentException(e);
        }
        intents.add(intent);

        if (!intents.isEmpty()) {
            final Intent[] intentArray = intents.toArray(new Intent[0]);
            // New task, clear task, task on home
            intentArray[0] = new Intent(intentArray[0]).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK | Intent.FLAG_ACTIVITY_TASK_ON_HOME);

            // The PendingIntent to launch our activity if the user selects this notification
            final PendingIntent contentIntent = PendingIntent.getActivities(context, 122, intentArray, PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE, null);

            final NotificationCompat.Builder builder = new NotificationCompat.Builder(context, "channel_update_app");

            builder.setSmallIcon(R.drawable.ic_notification_update);
            // Priority matters only below Android 8; from there on, the channel's importance
            // decides.
            builder.setPriority(Notification.PRIORITY_HIGH);
            builder.setAutoCancel(true);
            builder.setContentText(name);

            builder.setContentIntent(contentIntent);

            builder.setSound(RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION));

            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O_MR1) {
                builder.setLargeIcon(BitmapFactory.decodeResource(context.getResources(), R.drawable.ic_launcher_large));
            }

            final Notification notification = builder.build();
            notification.flags |= Notification.FLAG_AUTO_CANCEL;

            // Called before notify because Android 8 and later drop notifications posted to a
            // channel that does not exist.
            NotificationChannels.registerChannel(nm, "channel_update_app", name);

            // Fixed id 7 means each new update notification replaces the previous one.
            nm.notify(7, notification);
            return;
        }
        Errors.illegalState("No intents added to TaskStackBuilder; cannot getPendingIntent");
    }
}
