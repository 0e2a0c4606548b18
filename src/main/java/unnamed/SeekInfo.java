package unnamed;

// How far a stream can be sought (SessionIntentHolder's unreached transcoding role, kind 11).
public class SeekInfo {

    public final long durationUs;

    public SeekInfo(long durationUs) {
        this.durationUs = durationUs;
    }
}
