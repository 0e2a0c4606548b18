package unnamed;

// A handle SessionIntentHolder's unreached kind 12 keeps.
public class SourceHandle {
}
