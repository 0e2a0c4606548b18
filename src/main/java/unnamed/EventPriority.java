package unnamed;

// Delivery priority of an EventDestination (EventStoreTask's unreached event-store role).
public enum EventPriority {
    DEFAULT, VERY_LOW, HIGHEST
}
