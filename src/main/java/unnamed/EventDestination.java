package unnamed;

// Where events are sent: a backend with a priority and optional extras (EventStoreTask's
// unreached event-store role).
public class EventDestination {

    public final String backendName;
    public final EventPriority priority;
    public final byte[] extras;

    public EventDestination(String backendName, EventPriority priority, byte[] extras) {
        this.backendName = backendName;
        this.priority = priority;
        this.extras = extras;
    }
}
