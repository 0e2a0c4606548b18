package unnamed;

// Told when the app moves to or from the foreground (TaggedHolder2's unreached kind 5).
public interface ActivityStateListener {
    void onForegroundChanged(boolean foreground);
}
