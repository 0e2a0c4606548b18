package unnamed;

// The context of billing log records: the time they refer to.
public class ew8 {

    public long timestamp;

    public bw8 f() {
        ew8 copy = new ew8();
        copy.timestamp = timestamp;
        return new bw8(copy);
    }

    public static void r(ew8 context, long timestamp) {
        context.timestamp = timestamp;
    }
}
