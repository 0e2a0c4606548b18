/*
 * Serves a download folder backed by a plain java.io.File directory, and wraps the folder and the
 * files inside it as DocumentFile objects.
 */
package unnamed;

import androidx.documentfile.provider.DocumentFile;

import java.io.File;

/** A download folder that is a plain directory. */
public final class DirectoryFileStore extends ImageFileStore {
    public final File directory;

    public DirectoryFileStore(String path) {
        super(path);
        this.directory = new File(path);
    }

    public File getDirectory() {
        return directory;
    }

    @Override
    public DocumentFile getFolder() {
        return DocumentFile.fromFile(directory);
    }

    @Override
    public DocumentFile getFile(String name) {
        return DocumentFile.fromFile(new File(directory, name));
    }

    @Override
    public DocumentFile getOrCreateFile(String name) {
        // Returns the same wrapper as getFile, without creating anything on disk.
        return getFile(name);
    }
}
