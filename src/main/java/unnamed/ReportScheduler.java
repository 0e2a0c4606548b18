package unnamed;

import java.util.concurrent.Executor;

// Sends ModeHolder's reports on its executor (ModeHolder's unreached report role).
public class ReportScheduler {

    public final Executor executor;
    public final ReportSender sender;

    public ReportScheduler(Executor executor, ReportSender sender) {
        this.executor = executor;
        this.sender = sender;
    }
}
