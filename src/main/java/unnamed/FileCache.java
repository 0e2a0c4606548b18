package unnamed;

import java.io.File;

// A disk cache of responses whose entries are written through editors (SessionIntentHolder's
// unreached cache-editor role, kind 1).
public class FileCache {

    public final File directory;
    public final FileSystemWrapper fileSystem = new FileSystemWrapper();
    public boolean civilizedFileSystem = true;

    public FileCache(File directory) {
        this.directory = directory;
    }

    /** Ends an edit: a successful one makes the entry readable, a failed one drops its files. */
    public synchronized void completeEdit(SessionIntentHolder editor, boolean success) {
        CacheEntry entry = (CacheEntry) editor.primary;
        if (entry.currentEditor != editor) {
            return;
        }
        if (success) {
            entry.readable = true;
        } else {
            for (FilePath path : entry.dirtyFiles) {
                path.file.delete();
            }
        }
        entry.currentEditor = null;
    }
}
