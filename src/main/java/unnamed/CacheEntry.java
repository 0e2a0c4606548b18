package unnamed;

import java.util.ArrayList;
import java.util.List;

// One entry of a FileCache: its dirty files, whether it is readable, its current editor and
// whether it was orphaned (SessionIntentHolder's unreached cache-editor role).
public class CacheEntry {

    public final List<FilePath> dirtyFiles = new ArrayList<>();
    public boolean readable;
    public boolean zombie;
    public Object currentEditor;
}
