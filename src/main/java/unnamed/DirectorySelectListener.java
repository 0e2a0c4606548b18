package unnamed;

/** The folder chooser screen, told which folder was tapped. */
public interface DirectorySelectListener {
    void onDirectorySelected(DirectorySelectedEvent event);
}
