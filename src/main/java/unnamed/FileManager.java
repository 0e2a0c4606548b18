package unnamed;

/**
 * Finds the download folder of a path: a content:// URI is a document tree (StorageVolume), anything
 * else a plain directory (DirectoryFileStore). getInstance, getFileStore and resolveFolder are the
 * callers' other names for getDirectory.
 */
public final class FileManager {

    public static ImageFileStore getDirectory(String path) {
        if (path != null && path.startsWith("content://")) {
            return new StorageVolume(path);
        }
        return new DirectoryFileStore(path);
    }

    public static ImageFileStore getInstance(String path) {
        return getDirectory(path);
    }

    public static ImageFileStore getFileStore(String path) {
        return getDirectory(path);
    }

    public static ImageFileStore resolveFolder(String path) {
        return getDirectory(path);
    }
}
