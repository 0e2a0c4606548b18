package unnamed;

/**
 * Told once a downloaded image has been removed from the device's list.
 */
public interface ImageRemoveListener {
    void onRemoved();
}
