/*
 * Bundles several unrelated callbacks into one class: the int type picks the branch, and the three
 * Object fields carry its inputs, which each branch casts to the types it expects. Through apply,
 * type 6 writes one event into a SQLite database together with its transport context, payload
 * chunks and metadata. Type 7 turns cursor rows back into StoredEvent objects and appends them to
 * a caller's list. Type 8 groups dropped-event counts by source and assembles a metrics report.
 * Through run, type 5 cancels a download, while showResolutions fills a device dialog's resolution
 * list; the fields are final, so an instance serves only the branch its arguments were built for.
 */
package unnamed;

import android.app.ActivityManager;
import android.app.AlertDialog;
import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.util.Base64;
import android.util.Log;
import android.view.View;

import androidx.documentfile.provider.DocumentFile;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;



import iphone.pelvaFen.R;

import java.util.Collections;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.concurrent.Executor;
import java.util.concurrent.atomic.AtomicBoolean;

import ru.pelvaFen.ui.activities.DeviceActivity;


public final class EventStoreTask implements StoreFunction, Runnable {
    // Selects which callback this instance performs; the meaning of the three arguments depends on it.
    public final int type;
    /**
     * First input: the EventStore for types 6, 7 and 8, the PreviewFragment for type 5, and the
     * DeviceActivity for showResolutions.
     */
    public final Object primary;
    /**
     * Second input: the event to write (6), the list that receives read events (7), the map of
     * drop counts by source name (8), the partial file (5), or the dialog's content view
     * (showResolutions).
     */
    public final Object secondary;
    /**
     * Third input: the EventDestination (6 and 7), the MetricsBuilder being filled (8), the
     * LoadCallback (5), or the AlertDialog to dismiss (showResolutions).
     */
    public final Object tertiary;

    /**
     * Stores the arguments without checks, so an argument of the wrong type only fails, with a
     * ClassCastException, when the matching branch casts it.
     */
    public EventStoreTask(int type, Object primary, Object secondary, Object tertiary) {
        this.type = type;
        this.primary = primary;
        this.secondary = secondary;
        this.tertiary = tertiary;
    }

    /**
     * Replaces the dialog's progress bar with the resolution list. A null list means there are no
     * results, so the dialog is closed and a toast reports it.
     */
    public void showResolutions(List list) {
        DeviceActivity activity = (DeviceActivity) primary;
        View view = (View) secondary;
        AlertDialog dialog = (AlertDialog) tertiary;
        view.findViewById(R.id.pb_dialog_device_resolution).setVisibility(View.GONE);
        RecyclerView resolutionList = view.findViewById(R.id.rv_dialog_device_resolution);
        resolutionList.setVisibility(View.VISIBLE);
        resolutionList.setLayoutManager(new LinearLayoutManager(activity));
        // Only null counts as no result; an empty list still gets an adapter and shows an empty
        // list inside the open dialog.
        if (list != null) {
            RecyclerView.Adapter adapter = new ResolutionListAdapter(activity, list, dialog);
            resolutionList.setAdapter(adapter);
            adapter.notifyDataSetChanged();
        } else {
            dialog.dismiss();
            CustomToast.showMessage(activity, "No available resolutions", 0).show();
        }

    }

    @Override
    public Object apply(Object obj) {
        switch (type) {
            case 6:
                EventStore store = (EventStore) primary;
                EventRecord event = (EventRecord) secondary;
                EventPayload payload = event.payload;

                String transportName = event.transportName;
                EventDestination destination = (EventDestination) tertiary;
                SQLiteDatabase db = (SQLiteDatabase) obj;
                Integer zero = 0;
                // The database size in bytes is page_count times page_size; for example, 1000
                // pages of 4096 bytes give 4,096,000 bytes.
                long pageCount = store.getDatabase().compileStatement("PRAGMA page_count").simpleQueryForLong();
                long byteSize = pageCount * store.getDatabase().compileStatement("PRAGMA page_size").simpleQueryForLong();
                StoreConfig config = store.config;
                // At or over the configured limit nothing is written: one drop with CACHE_FULL is
                // recorded for this transport name and -1 is returned instead of a row id.
                if (byteSize >= config.maxStorageSizeBytes) {
                    DropReason reason = DropReason.CACHE_FULL;


                    Long result = -1L;
                    store.recordDroppedEvents(1L, reason, transportName);
                    return result;
                } else {
                    // Reuses the transport_contexts row for this destination if one exists;
                    // otherwise it inserts one with next_request_ms 0 and any extras as Base64
                    // text.
                    Long existingId = EventStore.getTransportContextId(db, destination);
                    long contextId = 0;
                    if (existingId != null) {
                        contextId = existingId;
                    } else {
                        ContentValues contextValues = new ContentValues();
                        contextValues.put("backend_name", destination.backendName);
                        contextValues.put("priority", Integer.valueOf(PriorityCodes.toInt(destination.priority)));
                        contextValues.put("next_request_ms", zero);

                        byte[] extras = destination.extras;
                        if (extras != null) {
                            contextValues.put("extras", Base64.encodeToString(extras, Base64.DEFAULT));
                        }
                        // The row id returned by insert becomes the context_id of the event
                        // written below.
                        contextId = db.insert("transport_contexts", null, contextValues);
                    }


                    int maxBlobSize = config.maxBlobSizePerRow;
                    byte[] bytes = payload.bytes;
                    // A payload exactly maxBlobSize long still counts as inline; larger payloads
                    // leave the payload column as an empty array and go to event_payloads.
                    boolean inline = bytes.length <= maxBlobSize;
                    ContentValues eventValues = new ContentValues();
                    eventValues.put("context_id", Long.valueOf(contextId));
                    eventValues.put("transport_name", transportName);
                    eventValues.put("timestamp_ms", Long.valueOf(event.timestampMs));
                    eventValues.put("uptime_ms", Long.valueOf(event.uptimeMs));
                    eventValues.put("payload_encoding", payload.encoding.name);
                    eventValues.put("code", event.code);
                    eventValues.put("num_attempts", zero);
                    eventValues.put("inline", Boolean.valueOf(inline));
                    eventValues.put("payload", inline ? bytes : new byte[0]);
                    eventValues.put("product_id", event.productId);
                    eventValues.put("pseudonymous_id", event.pseudonymousId);
                    eventValues.put("experiment_ids_clear_blob", event.experimentIdsClearBlob);
                    eventValues.put("experiment_ids_encrypted_blob", event.experimentIdsEncryptedBlob);
                    long eventId = db.insert("events", null, eventValues);


                    // Payloads too large for one row are split into numbered chunks.
                    if (!inline) {
                        // For example, 2500 bytes with a 1000-byte limit give ceil(2.5) = 3
                        // chunks: bytes 0–999, 1000–1999 and 2000–2499, with sequence_num 1, 2 and
                        // 3.
                        int chunkCount = (int) Math.ceil(((double) bytes.length) / maxBlobSize);
                        for (int chunk = 1; chunk <= chunkCount; chunk++) {
                            byte[] chunkBytes = Arrays.copyOfRange(bytes, (chunk - 1) * maxBlobSize, Math.min(chunk * maxBlobSize, bytes.length));
                            ContentValues chunkValues = new ContentValues();
                            chunkValues.put("event_id", Long.valueOf(eventId));
                            chunkValues.put("sequence_num", Integer.valueOf(chunk));
                            chunkValues.put("bytes", chunkBytes);
                            db.insert("event_payloads", null, chunkValues);
                        }
                    }
                    // Each metadata entry becomes its own event_metadata row linked by the event
                    // id; keys and values are cast to String.
                    for (Iterator iterator = Collections.unmodifiableMap(event.metadata).entrySet().iterator(); iterator.hasNext();) {
                        Map.Entry entry = (Map.Entry) iterator.next();
                        ContentValues metadataValues = new ContentValues();
                        metadataValues.put("event_id", Long.valueOf(eventId));
                        metadataValues.put("name", (String) entry.getKey());
                        metadataValues.put("value", (String) entry.getValue());
                        db.insert("event_metadata", null, metadataValues);
                    }


                    // The events row id is the result, and the chunk and metadata rows above refer
                    // to it.
                    return eventId;
                }


            case 7:
                EventStore eventStore = (EventStore) primary;
                ArrayList events = (ArrayList) secondary;

                String message = null;
                EventDestination eventDestination = (EventDestination) tertiary;
                Cursor cursor = (Cursor) obj;
                // Column layout the query must follow: 0 id, 1 transport name, 2 timestamp, 3
                // uptime, 4 encoding, 5 inline payload, 6 code, 7 inline flag, 8 product id, 9
                // pseudonymous id, 10 and 11 experiment blobs.
                while (cursor.moveToNext()) {
                    long id = cursor.getLong(0);
                    final boolean inlined = cursor.getInt(7) != 0;
                    EventRecordBuilder builder = new EventRecordBuilder();

                    builder.metadata = new HashMap();
                    String name = cursor.getString(1);
                    // A null transport name is passed to Failures.nullValue; if that returns, the
                    // loop stops, so later rows are skipped while events already added stay in the
                    // list.
                    if (name == null) {
                        message = "Null transportName";
                        Failures.nullValue(message);
                        break;
                    }
                    builder.transportName = name;
                    builder.timestampMs = cursor.getLong(2);
                    builder.uptimeMs = cursor.getLong(3);
                    if (inlined) {
                        String encodingName = cursor.getString(4);
                        // A null encoding column falls back to EventStore.DEFAULT_ENCODING, in
                        // both the inline and the chunked branch.
                        PayloadEncoding encoding = encodingName == null ? EventStore.DEFAULT_ENCODING : new PayloadEncoding(encodingName);
                        byte[] blob = cursor.getBlob(5);
                        builder.payload = new EventPayload(encoding, blob);
                    } else {
                        String encodingName = cursor.getString(4);
                        PayloadEncoding encoding = encodingName == null ? EventStore.DEFAULT_ENCODING : new PayloadEncoding(encodingName);
                        SQLiteDatabase database = eventStore.getDatabase();
                        String[] selectionArgs = new String[1];
                        selectionArgs[0] = String.valueOf(id);
                        // Ordering by sequence_num rejoins the chunks in the order case 6 wrote
                        // them.
                        Cursor payloadCursor = database.query("event_payloads", new String[]{"bytes"}, "event_id = ?", selectionArgs, null, null, "sequence_num");
                        try {


                            ArrayList chunkList = new ArrayList();

                            // Two passes are made: first the sizes are summed, then the chunks are
                            // copied. Chunks of 1000, 1000 and 500 bytes make a 2500-byte array
                            // filled at offsets 0, 1000 and 2000.
                            int totalSize = 0;
                            while (payloadCursor.moveToNext()) {

                                byte[] chunkBlob = payloadCursor.getBlob(0);
                                chunkList.add(chunkBlob);
                                totalSize = totalSize + chunkBlob.length;
                            }
                            byte[] joined = new byte[totalSize];
                            int offset = 0;
                            for (int index = 0; index < chunkList.size(); index++) {
                                byte[] part = (byte[]) chunkList.get(index);
                                System.arraycopy(part, 0, joined, offset, part.length);
                                offset += part.length;
                            }
                            builder.payload = new EventPayload(encoding, joined);
                        } finally {
                            // Closing in finally releases the chunk cursor even when reading a
                            // chunk throws.
                            payloadCursor.close();
                        }


                    }
                    // Nullable columns are only set on the builder when they are not SQL NULL, so
                    // absent values stay unset rather than becoming 0 or empty.
                    if (!cursor.isNull(6)) {
                        builder.code = Integer.valueOf(cursor.getInt(6));
                    }
                    if (!cursor.isNull(8)) {
                        builder.productId = Integer.valueOf(cursor.getInt(8));
                    }
                    if (!cursor.isNull(9)) {
                        builder.pseudonymousId = cursor.getString(9);
                    }
                    if (!cursor.isNull(10)) {
                        builder.experimentIdsClearBlob = cursor.getBlob(10);
                    }
                    if (!cursor.isNull(11)) {
                        builder.experimentIdsEncryptedBlob = cursor.getBlob(11);
                    }
                    EventRecord record = builder.build();
                    // Each event keeps its database id and the shared destination from tertiary.
                    events.add(new StoredEvent(id, eventDestination, record));


                }
                // Results reach the caller only through the events list; the return value is
                // always null.
                return null;


            case 8:
                EventStore metricsStore = (EventStore) primary;
                HashMap droppedByName = (HashMap) secondary;
                MetricsBuilder metrics = (MetricsBuilder) tertiary;
                ArrayList logSourceMetrics = (ArrayList) metrics.logSourceMetrics;
                Cursor droppedCursor = (Cursor) obj;
                // Each row holds a source name, a numeric drop reason and a count.
                while (droppedCursor.moveToNext()) {
                    String sourceName = droppedCursor.getString(0);

                    int reasonCode = droppedCursor.getInt(1);
                    DropReason defaultReason = DropReason.REASON_UNKNOWN;
                    DropReason dropReason;
                    // Codes 0 to 6 map to fixed reasons. Any other code, such as 9, is logged and
                    // treated like 0, as REASON_UNKNOWN.
                    if (reasonCode != 0) {
                        if (reasonCode == 1) {
                            dropReason = DropReason.MESSAGE_TOO_OLD;
                        } else if (reasonCode == 2) {
                            dropReason = DropReason.CACHE_FULL;
                        } else if (reasonCode == 3) {
                            dropReason = DropReason.PAYLOAD_TOO_BIG;
                        } else if (reasonCode == 4) {
                            dropReason = DropReason.MAX_RETRIES_REACHED;
                        } else if (reasonCode == 5) {
                            dropReason = DropReason.INVALID_PAYLOD;
                        } else if (reasonCode == 6) {
                            dropReason = DropReason.SERVER_ERROR;
                        } else {
                            EventStore.logFormat("SQLiteEventStore", "%n is not valid. No matched LogEventDropped-Reason found. Treated it as REASON_UNKNOWN", Integer.valueOf(reasonCode));
                            dropReason = defaultReason;
                        }
                    } else {
                        dropReason = defaultReason;
                    }
                    long count = droppedCursor.getLong(2);

                    // Rows are grouped by source name, keeping their row order within each source.
                    if (!droppedByName.containsKey(sourceName)) {
                        droppedByName.put(sourceName, new ArrayList());
                    }
                    List dropped = (List) droppedByName.get(sourceName);


                    dropped.add(new DroppedEventCount(count, dropReason));
                }
                // One SourceDropMetrics is made per source with an unmodifiable view of its
                // counts; the order follows HashMap iteration, so the order of sources is not
                // fixed.
                Iterator entries = droppedByName.entrySet().iterator();
                while (entries.hasNext()) {
                    Map.Entry entry = (Map.Entry) entries.next();


                    logSourceMetrics.add(new SourceDropMetrics((String) entry.getKey(), Collections.unmodifiableList((List) entry.getValue())));
                }


                // The time window is computed in a transaction from the store clock's current
                // time.
                long now = metricsStore.clock.getTime();

                WindowQuery windowQuery = new WindowQuery(now);
                metrics.timeWindow = metricsStore.inTransaction(windowQuery);

                long storagePageCount = metricsStore.getDatabase().compileStatement("PRAGMA page_count").simpleQueryForLong();
                // Current database bytes (page_count times page_size) are paired with the maximum
                // size from StoreConfig.DEFAULT.
                metrics.globalMetrics = new OverallMetrics(new StorageUsage(storagePageCount * metricsStore.getDatabase().compileStatement("PRAGMA page_size").simpleQueryForLong(), StoreConfig.DEFAULT.maxStorageSizeBytes));

                // The namespace comes from the store's namespace supplier at report time.
                metrics.appNamespace = metricsStore.namespace.get();


                // The report is built from the builder's fields after all of them are set above,
                // with the source list wrapped as unmodifiable.
                return new MetricsReport((MetricsWindow) metrics.timeWindow, Collections.unmodifiableList((ArrayList) metrics.logSourceMetrics), (OverallMetrics) metrics.globalMetrics, (String) metrics.appNamespace);


            // Any other type performs no store work and returns null.
            default:


                return null;
        }
    }

    /**
     * Type 5, the cancel action of the download's progress dialog: stops the download (the
     * repository's stop flag), deletes the partial file and tells the callback it was cancelled.
     */
    @Override
    public void run() {
        switch (type) {
            case 5:
                ((PreviewFragment) primary).wallpaperRepository.cancelled = true;
                // A null or already deleted file is left alone, but onCancel still receives it, so
                // the callback may get null.
                DocumentFile file = (DocumentFile) secondary;
                if (file != null && file.exists()) {
                    file.delete();
                }
                ((LoadCallback) tertiary).onCancel(file);
                return;
            // Other types do nothing when run.
            default:
                return;
        }
    }



}
