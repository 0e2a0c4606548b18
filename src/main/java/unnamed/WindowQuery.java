package unnamed;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

// Reads the start of the metrics window (the last upload) and closes it at now (EventStoreTask's
// unreached metrics role).
public class WindowQuery implements StoreFunction {

    public final long now;

    public WindowQuery(long now) {
        this.now = now;
    }

    @Override
    public Object apply(Object obj) {
        Cursor cursor = ((SQLiteDatabase) obj).rawQuery("SELECT last_metrics_upload_ms FROM global_log_event_state LIMIT 1", new String[0]);
        try {
            long start = cursor.moveToNext() ? cursor.getLong(0) : now;
            return new MetricsWindow(start, now);
        } finally {
            cursor.close();
        }
    }
}
