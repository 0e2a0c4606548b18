package unnamed;

import java.io.File;

// One entry of a DiskCache (SessionIntentHolder's unreached disk-cache role, kind 2).
public class DiskCacheEntry {

    public final File directory;
    public final String key;
    public boolean readable;
    public Object currentEditor;

    public DiskCacheEntry(File directory, String key) {
        this.directory = directory;
        this.key = key;
    }

    public File getDirtyFile(int index) {
        return new File(directory, key + "." + index + ".tmp");
    }
}
