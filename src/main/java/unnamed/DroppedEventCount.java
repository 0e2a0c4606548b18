package unnamed;

// How many events were dropped for one reason (EventStoreTask's unreached metrics role).
public class DroppedEventCount {

    public final long count;
    public final DropReason reason;

    public DroppedEventCount(long count, DropReason reason) {
        this.count = count;
        this.reason = reason;
    }
}
