package unnamed;

// Turns a record into bytes before sending (TaggedHolder's unreached billing-log role).
public class da4 {

    public final int kind;

    public da4(int kind) {
        this.kind = kind;
    }
}
