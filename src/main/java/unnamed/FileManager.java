package unnamed;

/**
 * Finds the download folder of a path: a content:// URI is a document tree (StorageVolume), anything
 * else a plain directory (DirectoryFileStore).
 */
public final class FileManager {

    public static ImageFileStore getDirectory(String path) {
        if (path != null && path.startsWith("content://")) {
            return new StorageVolume(path);
        }
        return new DirectoryFileStore(path);
    }
}
