package unnamed;

// Bytes used by the store against its limit (EventStoreTask's unreached metrics role).
public class StorageUsage {

    public final long currentCacheSizeBytes;
    public final long maxCacheSizeBytes;

    public StorageUsage(long currentCacheSizeBytes, long maxCacheSizeBytes) {
        this.currentCacheSizeBytes = currentCacheSizeBytes;
        this.maxCacheSizeBytes = maxCacheSizeBytes;
    }
}
