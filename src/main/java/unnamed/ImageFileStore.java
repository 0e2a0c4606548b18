package unnamed;

import androidx.documentfile.provider.DocumentFile;

/**
 * A download folder, found by FileManager from its path: a plain directory (DirectoryFileStore) or a
 * storage-access document tree given as a content:// URI (StorageVolume). Its files are DocumentFiles.
 */
public abstract class ImageFileStore {
    public final String path;

    public ImageFileStore(String path) {
        this.path = path;
    }

    /** The folder itself, or null when it cannot be read. */
    public abstract DocumentFile getFolder();

    /** The file of this name in the folder; null when a document tree does not hold it. */
    public abstract DocumentFile getFile(String name);

    /** The file of this name to write to; a document tree creates it when it is missing. */
    public abstract DocumentFile getOrCreateFile(String name);

    /** The files of the folder, or null when it cannot be read. */
    public final DocumentFile[] listFiles() {
        DocumentFile folder = getFolder();
        return folder == null || !folder.isDirectory() ? null : folder.listFiles();
    }
}
