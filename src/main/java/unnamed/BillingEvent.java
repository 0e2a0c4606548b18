package unnamed;

// A billing event of TaggedHolder's unreached billing-log role, with its details.
public class BillingEvent {

    public BillingEventDetails details = new BillingEventDetails();

    /** A builder over a copy of this event. */
    public BillingEventBuilder toBuilder() {
        BillingEvent copy = new BillingEvent();
        copy.details = details;
        return new BillingEventBuilder(copy);
    }

    public BillingEventDetails getDetails() {
        return details;
    }

    public static void setDetails(BillingEvent event, BillingEventDetails details) {
        event.details = details;
    }
}
