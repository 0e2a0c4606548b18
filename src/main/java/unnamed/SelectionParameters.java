package unnamed;

// Constraints of a track selection (SessionIntentHolder's unreached track role, kind 10).
public class SelectionParameters {
}
