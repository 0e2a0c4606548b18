package unnamed;

import java.util.Map;

// Collects the columns of a stored event row into an EventRecord (EventStoreTask's unreached
// event-store role).
public class EventRecordBuilder {

    public String transportName;
    public EventPayload payload;
    public long timestampMs;
    public long uptimeMs;
    public Integer code;
    public Integer productId;
    public String pseudonymousId;
    public byte[] experimentIdsClearBlob;
    public byte[] experimentIdsEncryptedBlob;
    public Map metadata;

    public EventRecord build() {
        if (transportName == null || payload == null) {
            throw new IllegalStateException("Missing required properties: transportName, payload");
        }
        return new EventRecord(this);
    }
}
