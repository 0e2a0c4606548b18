package unnamed;

// Told when audio output is about to become noisy (TaggedHolder2's unreached kind 1).
public interface ReceiverListener {
    void onBecomingNoisy();
}
