package unnamed;

// A billing log entry about an API call (TaggedHolder's unreached billing-log role).
public class BillingApiCallEntry {
}
