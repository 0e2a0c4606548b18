package unnamed;

// Gives the ad info a report is about (ModeHolder's unreached report role).
public interface CompletionListener {
    AdInfo getResponse();
}
