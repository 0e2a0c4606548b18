package unnamed;

// Builder of a billing log context.
public class BillingLogContextBuilder extends LogMessageBuilder {

    public BillingLogContextBuilder(BillingLogContext message) {
        super(message);
    }
}
