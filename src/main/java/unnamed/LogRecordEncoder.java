package unnamed;

// Turns a record into bytes before sending (TaggedHolder's unreached billing-log role).
public class LogRecordEncoder {

    public final int kind;

    public LogRecordEncoder(int kind) {
        this.kind = kind;
    }
}
