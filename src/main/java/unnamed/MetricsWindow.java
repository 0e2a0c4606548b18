package unnamed;

// The time span a metrics report covers (EventStoreTask's unreached metrics role).
public class MetricsWindow {

    public final long startMs;
    public final long endMs;

    public MetricsWindow(long startMs, long endMs) {
        this.startMs = startMs;
        this.endMs = endMs;
    }
}
