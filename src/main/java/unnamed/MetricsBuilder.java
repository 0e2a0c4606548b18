package unnamed;

import java.util.ArrayList;

// Collects the parts of a MetricsReport (EventStoreTask's unreached metrics role).
public class MetricsBuilder {

    public Object timeWindow;
    public Object logSourceMetrics = new ArrayList();
    public Object globalMetrics;
    public Object appNamespace;
}
