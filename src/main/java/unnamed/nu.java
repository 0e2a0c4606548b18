package unnamed;

// Page-loaded callback of TaggedHolder's unreached web-page role.
public interface nu {
    void onPageLoaded(int status, String url, String message, boolean handled);
}
