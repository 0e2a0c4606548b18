package unnamed;

// Told when a manager is flagged or done (ModeHolder's unreached latch role).
public interface StatusListener {
    void onManagerFlagged();

    void onDone(boolean flag);
}
