package unnamed;

import android.util.Log;

// Reports the signals role's outcomes by code (DispatchHolder's unreached signals role).
public class SignalsReporter {

    public void trackFuture(int code, PendingFuture future) {
        future.whenComplete((v, e) -> {
            if (e != null) {
                reportCode(code);
            }
        });
    }

    public ReportScope startScope(int code) {
        return new ReportScope(code);
    }

    public void reportCode(int code) {
        Log.w("Signals", "code " + code);
    }
}
