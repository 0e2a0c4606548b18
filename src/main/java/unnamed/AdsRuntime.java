package unnamed;

import android.util.Log;

// The ad runtime of DispatchHolder's unreached ad role: instance.errorLogger logs its exceptions.
public final class AdsRuntime {

    public static class ErrorLogger {
        public void logException(String where, Throwable error) {
            Log.w("AdsRuntime", where, error);
        }
    }

    public static final AdsRuntime instance = new AdsRuntime();

    public final ErrorLogger errorLogger = new ErrorLogger();
}
