/*
 * Asks a server whether another app should be promoted and, if so, posts one high-priority
 * notification that opens that app. checkNewApp sends this app's version, package, market and user
 * id in a blocking Retrofit call, so it holds up its caller until the reply arrives. When the
 * reply names a different package whose "needNew" preference is still true, it calls
 * showNewAppNotification and then clears that flag, so each package is announced only once.
 * showNewAppNotification builds a task stack from MainActivity's declared parents plus the launch
 * intent, decodes an optional Base64 icon, registers the channel and posts under a fixed id.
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
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.media.RingtoneManager;
import android.os.Build;
import android.text.TextUtils;
import android.util.Base64;
import android.util.Log;

import androidx.core.app.NavUtils;
import androidx.core.app.NotificationCompat;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;

import iphone.pelvaFen.R;

import java.lang.reflect.Modifier;
import java.util.ArrayList;
import java.util.HashMap;

import retrofit2.Call;
import retrofit2.Response;
import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;
import ru.pelvaFen.ui.activities.MainActivity;

public final class NewAppNotifier {

    /**
     * Holds the application context, so this helper never keeps an Activity alive.
     */
    public final Context context;

    public NewAppNotifier(Context context) {
        this.context = context.getApplicationContext();
    }

    public final void showNewAppNotification(String title, String packageName, String iconBase64) {
        NotificationManager notificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        if (notificationManager == null) return;

        // The intent the notification finally opens; it is appended after the parent chain, so it
        // sits on top of the stack.
        Intent launchIntent = NotificationUtils.forPackage(packageName);

        // Back stack: parents of MainActivity first, then the launch intent
        ArrayList<Intent> stack = new ArrayList<>();
        ComponentName component = new ComponentName(context, MainActivity.class);
        // insertAt is 0 because the list is still empty, so each parent found goes to the front.
        // For a chain MainActivity -> A -> B the list becomes [B, A], root first. MainActivity
        // itself is not added.
        int insertAt = stack.size();
        try {
            // The walk follows parent-activity metadata upward until getParentActivityIntent
            // returns null.
            for (Intent parent = NavUtils.getParentActivityIntent(context, component); parent != null;
                 parent = NavUtils.getParentActivityIntent(context, parent.getComponent())) {
                stack.add(insertAt, parent);
            }
        } catch (PackageManager.NameNotFoundException e) {
            Log.e("TaskStackBuilder", "Bad ComponentName while traversing activity parent metadata");
            throw new IllegalArgumentException(e);
        }
        stack.add(launchIntent);
        if (stack.isEmpty()) {
            Errors.illegalState("No intents added to TaskStackBuilder; cannot getPendingIntent");
            return;
        }

        Intent[] intents = stack.toArray(new Intent[0]);
        // Only the root intent gets task flags. It starts a fresh task that clears any existing
        // one and returns to home when backed out of. The element is copied before the flags are
        // added.
        intents[0] = new Intent(intents[0]).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK | Intent.FLAG_ACTIVITY_TASK_ON_HOME);
        // The fixed request code 127 and FLAG_UPDATE_CURRENT make a later call update this same
        // pending intent instead of creating another.
        PendingIntent pendingIntent = PendingIntent.getActivities(context, 127, intents, PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE, null);

        NotificationCompat.Builder builder =
                new NotificationCompat.Builder(
                        context,
                        "channel_new_app"
                );

        builder.setSmallIcon(R.drawable.ic_notification_new_app);
        // Priority only affects devices that ignore channels; on newer ones the channel's
        // importance decides.
        builder.setPriority(Notification.PRIORITY_HIGH);
        builder.setAutoCancel(true);
        builder.setContentTitle(title);
        builder.setContentIntent(pendingIntent);

        builder.setSound(RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION));

        Bitmap appIcon;
        // A null or empty string, or a decode that throws, falls back to the bundled large
        // launcher image. decodeByteArray returns null for bytes it cannot read, and the check
        // below allows for that.
        if (TextUtils.isEmpty(iconBase64)) {
            appIcon = BitmapFactory.decodeResource(context.getResources(), R.drawable.ic_launcher_large);
        } else {
            try {
                byte[] iconBytes = Base64.decode(iconBase64, Base64.DEFAULT);
                appIcon = BitmapFactory.decodeByteArray(
                        iconBytes, 0, iconBytes.length
                );
            } catch (Throwable t) {
                appIcon = BitmapFactory.decodeResource(context.getResources(), R.drawable.ic_launcher_large);
            }
        }

        // The large icon is set only on API 27 and above, and only when a bitmap was actually
        // obtained.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O_MR1 && appIcon != null) {
            builder.setLargeIcon(appIcon);
        }

        Notification notification = builder.build();
        notification.flags |= Notification.FLAG_AUTO_CANCEL;

        // The channel is registered just before posting and takes the title as its name.
        NotificationChannels.registerChannel(
                notificationManager,
                "channel_new_app",
                title
        );

        // Because the id is fixed at 5, a new promotion replaces the previous one instead of
        // adding a second notification.
        notificationManager.notify(
                5,
                notification
        );
    }

    public final void checkNewApp() {

        try {

            final String packageName = context.getPackageName();

            final PackageInfo pi =
                    context.getPackageManager()
                            .getPackageInfo(context.getPackageName(), 0);

            final int versionCode;

            // getLongVersionCode exists from API 28. The int cast keeps only its low 32 bits,
            // which is where versionCode lives.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
                versionCode = (int) pi.getLongVersionCode();
            } else {
                versionCode = pi.versionCode;
            }

            HashMap<String, String> map = new HashMap<>();

            map.put("ver", String.valueOf(versionCode));
            map.put("app", packageName);
            map.put("tip", "new");
            map.put("market", Settings.getMarket());
            map.put("user", DeviceUtils.getUserId(context));

            Retrofit.Builder builder = new Retrofit.Builder();

            String baseUrl = AppConfig.SERVER_URL;
            // Retrofit needs a base URL that ends in '/', so a base of host/api becomes host/api/.
            if (!baseUrl.endsWith("/")) {
                baseUrl = baseUrl + "/";
            }
            builder.baseUrl(baseUrl);

            GsonBuilder gsonBuilder = new GsonBuilder();

            // Gson already skips static and transient fields by default. Here final fields are
            // skipped as well.
            gsonBuilder.excludeFieldsWithModifiers(Modifier.FINAL, Modifier.TRANSIENT, Modifier.STATIC);
            // Lenient parsing accepts slightly malformed JSON from the server.
            gsonBuilder.setLenient();

            Gson gson = gsonBuilder.create();
            GsonConverterFactory converterFactory = GsonConverterFactory.create(gson);

            builder.addConverterFactory(converterFactory);

            Retrofit retrofit = builder.build();

            ApiDefinitions.NewAppApi service = retrofit.create(ApiDefinitions.NewAppApi.class);
            Call<AppInfo> request = service.newApp(map);

            Response<AppInfo> response = request.execute();

            // A non-2xx reply returns without recording the date.
            if (!response.isSuccessful()) return;

            AppInfo appInfo = response.body();

            // An empty reply or one with no package still counts as a completed check, so the date
            // is recorded.
            if (appInfo == null || TextUtils.isEmpty(appInfo.getPackage())) {

                AppHelper.saveCurrentDate(
                        context,
                        "newApp"
                );

                return;
            }

            String promotedPackage = appInfo.getPackage();

            // The app never promotes itself.
            if (!promotedPackage.equals(packageName)) {

                PreferenceStore sp =
                        new PreferenceStore(context);

                // The default of true means a package never seen before is announced.
                boolean needNew =
                        sp.getBoolean(
                                "needNew" + promotedPackage,
                                true
                        );

                if (needNew) {

                    showNewAppNotification(
                            context.getString(
                                    R.string.new_wallpaper_app
                            ),
                            promotedPackage,
                            appInfo.iconBase64
                    );

                    PreferenceStore pref =
                            new PreferenceStore(context);

                    // The flag is cleared only after the notification was posted, so the same
                    // package is never announced twice.
                    pref.putBoolean(
                            "needNew" + promotedPackage,
                            false
                    );
                }
            }

            AppHelper.saveCurrentDate(
                    context,
                    "newApp"
            );

        } catch (Throwable e) {
            // Any failure (network, parsing, notification) is only logged. In that case the date
            // is not saved.
            e.printStackTrace();
        }
    }
}
