package unnamed;

// Turns stream timestamps into playback time (TaggedHolder's unreached stream-seek role).
public class jq7 {

    public final long firstSampleTimestampUs;

    public jq7(long firstSampleTimestampUs) {
        this.firstSampleTimestampUs = firstSampleTimestampUs;
    }

    /** A 90 kHz stream timestamp in microseconds, relative to the first sample. */
    public long d(long ptsTimestamp) {
        return ptsTimestamp * 1000000L / 90000L - firstSampleTimestampUs;
    }
}
