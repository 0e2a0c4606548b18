package unnamed;

// Whether a report was sent (ModeHolder's unreached report role).
public enum SyncResult {
    SUCCESS, FAILURE
}
