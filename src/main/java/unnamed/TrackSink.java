package unnamed;

// Gives a TrackWriter per track and learns the stream's seek info (SessionIntentHolder's
// unreached transcoding role, kind 11).
public interface TrackSink {
    void setCallback(SeekInfo callback);

    TrackWriter track(int id, int type);

    void flushAll();
}
