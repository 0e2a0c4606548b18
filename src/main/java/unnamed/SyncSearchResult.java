package unnamed;

// Result of a timestamp search of TaggedHolder's unreached stream-seek role: type -1 target is
// before the range, 0 found, -2 after it, -3 none found.
public class SyncSearchResult {

    public static final SyncSearchResult NOT_FOUND = new SyncSearchResult(-3, 0, -9223372036854775807L, -1L);

    public final int type;
    public final int b;
    public final long timestampToUpdate;
    public final long bytePositionToUpdate;

    public SyncSearchResult(int type, int unused, long timestampToUpdate, long bytePositionToUpdate) {
        this.type = type;
        this.b = unused;
        this.timestampToUpdate = timestampToUpdate;
        this.bytePositionToUpdate = bytePositionToUpdate;
    }
}
