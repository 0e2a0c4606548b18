package unnamed;

/** The folder chooser screen, asked by the SD card hint to open the system's folder picker. */
public interface FileManagerCallback {
    void openDocumentTree();
}
