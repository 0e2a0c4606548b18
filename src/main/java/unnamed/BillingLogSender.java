package unnamed;

// Sends billing log records through its transport; setupFailed marks a transport that failed to set
// up (TaggedHolder's unreached billing-log role).
public class BillingLogSender {

    public LogTransportRuntime.Transport transport;
    public boolean setupFailed;

    public void send(BillingLogRecord record) {
        if (!setupFailed && transport != null) {
            transport.send(record);
        }
    }
}
