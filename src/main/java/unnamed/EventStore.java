/*
 * Manages events.db, schema version 1. onCreate builds six tables and seeds global_log_event_state
 * with the creation time. inTransaction wraps a caller's work in one transaction, and
 * recordDroppedEvents keeps one running counter per log source and reason. getTransportContextId
 * looks up a context row by backend name and priority code.
 */
package unnamed;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.util.Log;

import java.util.function.Supplier;

// Serves EventStoreTask's unreached library-internal role: a local store of logged events in
// SQLite (transport contexts, events, payload chunks, metadata and dropped-event counts).
public class EventStore extends SQLiteOpenHelper {

    public static final PayloadEncoding DEFAULT_ENCODING = new PayloadEncoding("proto");

    public interface Clock {
        long getTime();
    }

    public final StoreConfig config;
    /**
     * Uses wall-clock time from System.currentTimeMillis.
     */
    public final Clock clock = System::currentTimeMillis;
    /**
     * The namespace is wrapped in a supplier that always returns the constructor's argument.
     */
    public final Supplier<String> namespace;

    public EventStore(Context context, StoreConfig config, String namespace) {
        // Version 1 with an empty onUpgrade means there are no migrations, so a schema change
        // needs a higher version and upgrade code.
        super(context, "events.db", null, 1);
        this.config = config;
        this.namespace = () -> namespace;
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        db.execSQL("CREATE TABLE transport_contexts (_id INTEGER PRIMARY KEY, backend_name TEXT NOT NULL, priority INTEGER NOT NULL, next_request_ms INTEGER NOT NULL, extras BLOB)");
        db.execSQL("CREATE TABLE events (_id INTEGER PRIMARY KEY, context_id INTEGER NOT NULL, transport_name TEXT NOT NULL, timestamp_ms INTEGER NOT NULL, uptime_ms INTEGER NOT NULL, payload_encoding TEXT, payload BLOB NOT NULL, code INTEGER, num_attempts INTEGER NOT NULL, inline BOOLEAN NOT NULL DEFAULT 1, product_id INTEGER, pseudonymous_id TEXT, experiment_ids_clear_blob BLOB, experiment_ids_encrypted_blob BLOB)");
        // The key (sequence_num, event_id) lets one event's payload be split over several rows,
        // ordered by sequence_num.
        db.execSQL("CREATE TABLE event_payloads (sequence_num INTEGER NOT NULL, event_id INTEGER NOT NULL, bytes BLOB NOT NULL, PRIMARY KEY (sequence_num, event_id))");
        db.execSQL("CREATE TABLE event_metadata (_id INTEGER PRIMARY KEY, event_id INTEGER NOT NULL, name TEXT NOT NULL, value TEXT NOT NULL)");
        // The key (log_source, reason) allows one counter row per pair, which recordDroppedEvents
        // relies on.
        db.execSQL("CREATE TABLE log_event_dropped (log_source VARCHAR(45) NOT NULL, reason INTEGER NOT NULL, events_dropped_count BIGINT NOT NULL, PRIMARY KEY (log_source, reason))");
        db.execSQL("CREATE TABLE global_log_event_state (last_metrics_upload_ms BIGINT PRIMARY KEY)");
        // The single row starts at the time the database is created.
        db.execSQL("INSERT INTO global_log_event_state VALUES (?)", new Object[]{System.currentTimeMillis()});
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
    }

    /** Logs format with arg at debug level under tag. */
    public static void logFormat(String tag, String format, Object arg) {
        // The level check skips String.format entirely when debug logging is off for the tag.
        if (Log.isLoggable(tag, Log.DEBUG)) {
            Log.d(tag, String.format(format, arg));
        }
    }

    public SQLiteDatabase getDatabase() {
        // The first call opens or creates the file, running onCreate on first use.
        return getWritableDatabase();
    }

    /** Runs the function with the database inside one transaction and returns its result. */
    public Object inTransaction(StoreFunction function) {
        SQLiteDatabase db = getDatabase();
        // If function throws, setTransactionSuccessful is skipped, endTransaction in finally rolls
        // the work back, and the exception propagates.
        db.beginTransaction();
        try {
            Object result = function.apply(db);
            db.setTransactionSuccessful();
            return result;
        } finally {
            db.endTransaction();
        }
    }

    /** Adds count to the dropped-event total of this log source and reason. */
    public void recordDroppedEvents(long count, DropReason reason, String logSource) {
        SQLiteDatabase db = getDatabase();
        String[] key = {logSource, String.valueOf(reason.number)};
        // This reads and then writes. If a row exists, SQL adds count to it, so 5 plus a count of
        // 3 gives 8; otherwise a new row starts at 3. It runs as one transaction only when called
        // inside inTransaction.
        Cursor cursor = db.rawQuery("SELECT events_dropped_count FROM log_event_dropped WHERE log_source = ? AND reason = ?", key);
        try {
            if (cursor.moveToFirst()) {
                db.execSQL("UPDATE log_event_dropped SET events_dropped_count = events_dropped_count + ? WHERE log_source = ? AND reason = ?", new Object[]{count, logSource, reason.number});
            } else {
                ContentValues values = new ContentValues();
                values.put("log_source", logSource);
                values.put("reason", reason.number);
                values.put("events_dropped_count", count);
                db.insert("log_event_dropped", null, values);
            }
        } finally {
            // The cursor is closed in both branches, even when the update or insert throws.
            cursor.close();
        }
    }

    /** The row id of the destination's transport context, or null when it has none yet. */
    public static Long getTransportContextId(SQLiteDatabase db, EventDestination destination) {
        // The priority is stored as its integer code, so the enum is converted and passed as a
        // string argument.
        Cursor cursor = db.query("transport_contexts", new String[]{"_id"}, "backend_name = ? AND priority = ?",
                new String[]{destination.backendName, String.valueOf(PriorityCodes.toInt(destination.priority))}, null, null, null);
        try {
            // Only the first matching row's id is used; a null return means the destination has no
            // context row yet.
            return cursor.moveToNext() ? cursor.getLong(0) : null;
        } finally {
            cursor.close();
        }
    }
}
