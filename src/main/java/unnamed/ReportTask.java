/*
 * A Runnable that writes key and event to the info log when run. kind, reporter, context and
 * immediate are only stored. key and event must be set before run, or the log shows "null".
 */
package unnamed;

import android.content.Context;
import android.os.Bundle;
import android.util.Log;

// Logs one analytics event (ResourceTintHelper's unreached no-ads fallback event).
public class ReportTask implements Runnable {

    public final int kind;
    public final EventReporter reporter;
    public final Context context;
    public final boolean immediate;
    public Bundle event;
    public String key;

    public ReportTask(int kind, EventReporter reporter, Context context, boolean immediate) {
        this.kind = kind;
        this.reporter = reporter;
        this.context = context;
        this.immediate = immediate;
    }

    @Override
    public void run() {
        Log.i("EventReporter", key + ": " + event);
    }
}
