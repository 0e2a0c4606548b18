package unnamed;

// Builder of a billing event.
public class BillingEventBuilder extends LogMessageBuilder {

    public BillingEventBuilder(BillingEvent message) {
        super(message);
    }
}
