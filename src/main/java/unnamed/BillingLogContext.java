package unnamed;

// The context of billing log records: the time they refer to.
public class BillingLogContext {

    public long timestamp;

    public BillingLogContextBuilder toBuilder() {
        BillingLogContext copy = new BillingLogContext();
        copy.timestamp = timestamp;
        return new BillingLogContextBuilder(copy);
    }

    public static void setTimestamp(BillingLogContext context, long timestamp) {
        context.timestamp = timestamp;
    }
}
