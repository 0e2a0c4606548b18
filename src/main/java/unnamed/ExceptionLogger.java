package unnamed;

import android.util.Log;

/** Logs a caught throwable (the first argument is what was caught, the second what is logged). */
public final class ExceptionLogger {
    public static void log(Throwable caught, Throwable logged) {
        Log.w("Fon", String.valueOf(caught), logged);
    }

    public static void logError(Throwable caught, Throwable logged) {
        Log.e("Fon", String.valueOf(caught), logged);
    }
}
