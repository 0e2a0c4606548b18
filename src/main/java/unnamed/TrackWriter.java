package unnamed;

// Receives the samples of one track (SessionIntentHolder's unreached transcoding role).
public interface TrackWriter {
}
