package unnamed;

/** Told by WallpaperDownloadTask (WallpaperRepository.listener) how a download ended. */
public interface DownloadCallback {
    void onComplete();

    /** cancelled: the download was stopped by the user, so no error is shown. */
    void onAbort(boolean cancelled);
}
