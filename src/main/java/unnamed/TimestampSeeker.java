package unnamed;

import java.io.IOException;

// Timestamp seeker of TaggedHolder's unreached stream-seek role (tag 15).
public interface TimestampSeeker {
    SyncSearchResult findSyncPosition(SeekableInput input, long targetTimestamp) throws IOException;

    void onSeekFinished();

    void reset();
}
