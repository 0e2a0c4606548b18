package unnamed;

// Chooses the tracks to play (SessionIntentHolder's unreached track role, kind 10).
public class TrackSelectorImpl {
}
