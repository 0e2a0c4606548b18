package unnamed;

import java.io.File;

// A file of a disk cache (SessionIntentHolder's unreached cache-editor role).
public class FilePath {

    public final File file;

    public FilePath(File file) {
        this.file = file;
    }
}
