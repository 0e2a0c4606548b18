package unnamed;

// The named encoding of an event payload (EventStoreTask's unreached event-store role).
public class PayloadEncoding {

    public final String name;

    public PayloadEncoding(String name) {
        this.name = name;
    }
}
