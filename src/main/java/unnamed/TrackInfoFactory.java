package unnamed;

// Makes track selections (SessionIntentHolder's unreached track role, kind 10); no member is used.
public interface TrackInfoFactory {
}
