package unnamed;

// A sample queue (a track output) of TaggedHolder's unreached chunk-output role.
public class QueuedSampleWriter implements TrackWriter {
}
