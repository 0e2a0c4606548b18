package unnamed;

// A billing log entry about a result (TaggedHolder's unreached billing-log role).
public class BillingResultEntry {
}
