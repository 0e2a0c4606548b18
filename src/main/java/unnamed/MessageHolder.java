package unnamed;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

/**
 * The app's main-thread handler (set up by FonApplication) and its usage counters: message
 * what-codes posted by the download and set-wallpaper code are counted under "count_event_<what>",
 * wallpapers set under "count_set_wall".
 */
public final class MessageHolder {
    public static Handler handler = new Handler(Looper.getMainLooper());
    public static Context context;

    public static void setup(Context ctx, int unused) {
        context = ctx.getApplicationContext();
        handler = new Handler(Looper.getMainLooper(), msg -> {
            PreferenceStore prefs = new PreferenceStore(context);
            prefs.putInt("count_event_" + msg.what, prefs.getInt("count_event_" + msg.what, 0) + 1);
            return true;
        });
    }

    public static void sendMessage(Context ctx, int what) {
        handler.sendEmptyMessage(what);
    }

    public static void recordSet(Context ctx, int kind) {
        PreferenceStore prefs = new PreferenceStore(ctx);
        prefs.putInt("count_set_wall", prefs.getInt("count_set_wall", 0) + 1);
    }
}
