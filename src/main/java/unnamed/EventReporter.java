package unnamed;

import android.content.Context;
import android.os.Bundle;

// Sends analytics events (ResourceTintHelper's unreached no-ads fallback event).
public class EventReporter {

    public static void send(Context context, String key, Bundle event, ReportTask task) {
        task.event = event;
        task.key = key;
        task.run();
    }
}
