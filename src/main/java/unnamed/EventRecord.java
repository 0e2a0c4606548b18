/*
 * Holds one event row as fixed fields, built only from an EventRecordBuilder. The constructor
 * copies each builder field, so later changes to the builder's fields leave the record unchanged.
 * The byte arrays and the map are shared references, not copies.
 */
package unnamed;

import java.util.Map;

// One logged event as EventStoreTask's unreached event-store role writes it.
public class EventRecord {

    public final String transportName;
    public final EventPayload payload;
    public final long timestampMs;
    public final long uptimeMs;
    /**
     * Boxed Integers let code and productId stay null when the row has no value.
     */
    public final Integer code;
    public final Integer productId;
    public final String pseudonymousId;
    public final byte[] experimentIdsClearBlob;
    public final byte[] experimentIdsEncryptedBlob;
    public final Map metadata;

    public EventRecord(EventRecordBuilder builder) {
        transportName = builder.transportName;
        payload = builder.payload;
        timestampMs = builder.timestampMs;
        uptimeMs = builder.uptimeMs;
        code = builder.code;
        productId = builder.productId;
        pseudonymousId = builder.pseudonymousId;
        experimentIdsClearBlob = builder.experimentIdsClearBlob;
        experimentIdsEncryptedBlob = builder.experimentIdsEncryptedBlob;
        metadata = builder.metadata;
    }
}
