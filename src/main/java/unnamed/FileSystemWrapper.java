package unnamed;

import java.io.FileNotFoundException;
import java.io.FileOutputStream;

// Opens cache files for writing (SessionIntentHolder's unreached cache-editor role).
public class FileSystemWrapper {

    public ByteSink sink(FilePath path) throws FileNotFoundException {
        path.file.getParentFile().mkdirs();
        return new ByteSink(new FileOutputStream(path.file));
    }
}
