package unnamed;

import java.util.List;

// Dropped-event counts per source, the window, storage use and namespace (EventStoreTask's
// unreached metrics role).
public class MetricsReport {

    public final MetricsWindow window;
    public final List logSourceMetrics;
    public final OverallMetrics globalMetrics;
    public final String appNamespace;

    public MetricsReport(MetricsWindow window, List logSourceMetrics, OverallMetrics globalMetrics, String appNamespace) {
        this.window = window;
        this.logSourceMetrics = logSourceMetrics;
        this.globalMetrics = globalMetrics;
        this.appNamespace = appNamespace;
    }
}
