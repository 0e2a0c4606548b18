package unnamed;

// An event read back from the EventStore with its row id and destination (EventStoreTask's
// unreached event-store role).
public class StoredEvent {

    public final long id;
    public final EventDestination destination;
    public final EventRecord event;

    public StoredEvent(long id, EventDestination destination, EventRecord event) {
        this.id = id;
        this.destination = destination;
        this.event = event;
    }
}
