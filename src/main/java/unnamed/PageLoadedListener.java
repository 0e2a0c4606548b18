package unnamed;

// Page-loaded callback of TaggedHolder's unreached web-page role.
public interface PageLoadedListener {
    void onPageLoaded(int status, String url, String message, boolean handled);
}
