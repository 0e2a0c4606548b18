package unnamed;

// Builder of a billing log record.
public class BillingLogRecordBuilder extends LogMessageBuilder {

    public BillingLogRecordBuilder(BillingLogRecord message) {
        super(message);
    }

    /**
     * The cast holds because the constructor only accepts a BillingLogRecord as the message.
     */
    public void setContext(BillingLogContext context) {
        ((BillingLogRecord) message).context = context;
    }
}
