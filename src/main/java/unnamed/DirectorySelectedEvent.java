package unnamed;

import java.io.File;

/** A row of the folder chooser: type 0 a file or folder, 1 the parent folder (".."). */
public final class DirectorySelectedEvent {
    public final int type;
    public final File file;

    public DirectorySelectedEvent(int type, File file) {
        this.type = type;
        this.file = file;
    }
}
