package unnamed;

import java.io.IOException;

// Timestamp seeker of TaggedHolder's unreached stream-seek role (tag 15).
public interface tv3 {
    SyncSearchResult findSyncPosition(ow5 input, long targetTimestamp) throws IOException;

    void writeBytes();

    void reset();
}
