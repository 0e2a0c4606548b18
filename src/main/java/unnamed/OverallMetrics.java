package unnamed;

// Store-wide figures of a metrics report (EventStoreTask's unreached metrics role).
public class OverallMetrics {

    public final StorageUsage storageMetrics;

    public OverallMetrics(StorageUsage storageMetrics) {
        this.storageMetrics = storageMetrics;
    }
}
