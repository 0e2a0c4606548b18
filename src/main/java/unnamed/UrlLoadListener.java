package unnamed;

// Told when a URL failed to load (ModeHolder's unreached page role).
public interface UrlLoadListener {
    void onModeLoadError(LoadError error);
}
