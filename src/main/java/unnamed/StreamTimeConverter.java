package unnamed;

// Turns stream timestamps into playback time (TaggedHolder's unreached stream-seek role).
public class StreamTimeConverter {

    public final long firstSampleTimestampUs;

    public StreamTimeConverter(long firstSampleTimestampUs) {
        this.firstSampleTimestampUs = firstSampleTimestampUs;
    }

    /** A 90 kHz stream timestamp in microseconds, relative to the first sample. */
    public long toPlaybackTimeUs(long ptsTimestamp) {
        return ptsTimestamp * 1000000L / 90000L - firstSampleTimestampUs;
    }
}
