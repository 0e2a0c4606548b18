/*
 * Records the wall-clock start and end and any failure of one operation identified by code. begin
 * and end only stamp System.currentTimeMillis, and fail also logs the error as a warning.
 */
package unnamed;

import android.util.Log;

// One reported operation: begun, possibly failed, ended (DispatchHolder's unreached signals role).
public class ReportScope {

    public final int code;
    public long begin;
    public Throwable failure;
    public long end;

    public ReportScope(int code) {
        this.code = code;
    }

    public void begin() {
        begin = System.currentTimeMillis();
    }

    public void fail(Throwable error) {
        failure = error;
        Log.w("Signals", "scope " + code + " failed", error);
    }

    public void end() {
        end = System.currentTimeMillis();
    }
}
