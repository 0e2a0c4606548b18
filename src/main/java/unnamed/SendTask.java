package unnamed;

import java.util.Map;

// Sends a ModeHolder report: kind 0 through runTask, kind 1 straight to the sender
// (ModeHolder's unreached report role).
public class SendTask implements Runnable {

    public final ModeHolder report;
    public final int kind;

    public SendTask(ModeHolder report, int kind) {
        this.report = report;
        this.kind = kind;
    }

    @Override
    public void run() {
        if (kind == 0) {
            report.runTask();
            return;
        }
        ReportSender sender = ((ReportScheduler) report.payload).sender;
        Map attributes = (Map) report.owner;
        if (!attributes.isEmpty()) {
            sender.client.send(sender.urlBuilder.build(attributes), null);
        }
    }
}
