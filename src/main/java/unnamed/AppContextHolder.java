package unnamed;

import android.content.Context;

/** The application context, set by FonApplication before any activity class is loaded. */
public final class AppContextHolder {
    public static Context context;

    public static void set(Context ctx) {
        context = ctx;
    }
}
