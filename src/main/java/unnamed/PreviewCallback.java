package unnamed;

// Told by a preview page when its image has loaded (the slideshow waits for it).
public interface PreviewCallback {
    void recordPageLoad(int position, long elapsed);
}
