package unnamed;

// The details of a billing event: whether it was flagged.
public class BillingEventDetails {

    public boolean flag;

    public BillingEventDetailsBuilder toBuilder() {
        BillingEventDetails copy = new BillingEventDetails();
        copy.flag = flag;
        return new BillingEventDetailsBuilder(copy);
    }

    public static void setFlag(BillingEventDetails details, boolean flag) {
        details.flag = flag;
    }
}
