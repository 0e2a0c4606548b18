package unnamed;

// Size limits of the EventStore (EventStoreTask's unreached event-store role).
public class StoreConfig {

    public static final StoreConfig DEFAULT = new StoreConfig(10485760L, 81920);

    public final long maxStorageSizeBytes;
    public final int maxBlobSizePerRow;

    public StoreConfig(long maxStorageSizeBytes, int maxBlobSizePerRow) {
        this.maxStorageSizeBytes = maxStorageSizeBytes;
        this.maxBlobSizePerRow = maxBlobSizePerRow;
    }
}
