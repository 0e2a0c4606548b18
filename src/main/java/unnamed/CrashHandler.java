package unnamed;

import com.google.firebase.crashlytics.FirebaseCrashlytics;

import ru.pelvaFen.FonApplication;

/** Reports an uncaught exception, then hands it to the handler that was installed before. */
public final class CrashHandler implements Thread.UncaughtExceptionHandler {
    @Override
    public void uncaughtException(Thread thread, Throwable throwable) {
        FirebaseCrashlytics.getInstance().recordException(throwable);
        if (FonApplication.defaultExceptionHandler != null) {
            FonApplication.defaultExceptionHandler.uncaughtException(thread, throwable);
        }
    }
}
