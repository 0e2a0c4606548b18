package unnamed;

import java.io.File;

// A disk cache of decoded images (SessionIntentHolder's unreached disk-cache role, kind 2).
public class DiskCache {

    public final File directory;
    public final int valueCount;

    public DiskCache(File directory, int valueCount) {
        this.directory = directory;
        this.valueCount = valueCount;
    }

    /** Ends an edit: a successful one keeps the written file, a failed one deletes it. */
    public synchronized void completeEdit(SessionIntentHolder editor, boolean success) {
        DiskCacheEntry entry = (DiskCacheEntry) editor.primary;
        if (entry.currentEditor != editor) {
            return;
        }
        if (success) {
            entry.readable = true;
        } else {
            entry.getDirtyFile(0).delete();
        }
        entry.currentEditor = null;
    }
}
