package unnamed;

// Builder of a billing event's details.
public class BillingEventDetailsBuilder extends LogMessageBuilder {

    public BillingEventDetailsBuilder(BillingEventDetails message) {
        super(message);
    }
}
