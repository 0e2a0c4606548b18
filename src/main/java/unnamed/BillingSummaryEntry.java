package unnamed;

// A billing log summary entry (TaggedHolder's unreached billing-log role).
public class BillingSummaryEntry {
}
