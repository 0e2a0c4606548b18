package unnamed;

// A track output that discards its samples (TaggedHolder's unreached chunk-output role).
public class DiscardingTrackWriter implements TrackWriter {
}
