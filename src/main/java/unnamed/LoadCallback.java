package unnamed;

import androidx.documentfile.provider.DocumentFile;

/** Told how the download of a wallpaper file ended. */
public interface LoadCallback {
    void onSuccess(DocumentFile file);

    void onError(DocumentFile file);

    void onCancel(DocumentFile file);
}
