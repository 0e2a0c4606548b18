/*
 * Holds a billing log record's context and one entry slot. All five static setters write that same
 * slot, so a record keeps only the entry set last. newBuilder wraps a fresh empty record for the
 * builder to fill.
 */
package unnamed;

// One billing log record: its context and the one entry it carries (TaggedHolder's unreached
// billing-log role).
public class BillingLogRecord {

    public BillingLogContext context;
    /**
     * Typed Object because it holds an event, alert, API call, result or summary entry.
     */
    public Object entry;

    public static BillingLogRecordBuilder newBuilder() {
        return new BillingLogRecordBuilder(new BillingLogRecord());
    }

    public static void setEvent(BillingLogRecord record, BillingEvent event) {
        record.entry = event;
    }

    public static void setAlert(BillingLogRecord record, BillingAlertEntry alert) {
        record.entry = alert;
    }

    public static void setApiCall(BillingLogRecord record, BillingApiCallEntry apiCall) {
        record.entry = apiCall;
    }

    public static void setResult(BillingLogRecord record, BillingResultEntry result) {
        record.entry = result;
    }

    public static void setSummary(BillingLogRecord record, BillingSummaryEntry summary) {
        record.entry = summary;
    }
}
