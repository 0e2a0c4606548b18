package unnamed;

// Stored codes of the event priorities (EventStoreTask's unreached event-store role).
public final class PriorityCodes {

    public static int toInt(EventPriority priority) {
        return priority.ordinal();
    }
}
