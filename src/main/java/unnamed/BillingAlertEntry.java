package unnamed;

// A billing log alert entry (TaggedHolder's unreached billing-log role).
public class BillingAlertEntry {
}
