package unnamed;

// An event's encoded bytes (EventStoreTask's unreached event-store role).
public class EventPayload {

    public final PayloadEncoding encoding;
    public final byte[] bytes;

    public EventPayload(PayloadEncoding encoding, byte[] bytes) {
        this.encoding = encoding;
        this.bytes = bytes;
    }
}
