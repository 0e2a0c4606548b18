package unnamed;

import java.util.List;

// The dropped-event counts of one log source (EventStoreTask's unreached metrics role).
public class SourceDropMetrics {

    public final String logSource;
    public final List counts;

    public SourceDropMetrics(String logSource, List counts) {
        this.logSource = logSource;
        this.counts = counts;
    }
}
