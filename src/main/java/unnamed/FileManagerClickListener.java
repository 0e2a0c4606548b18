/*
 * Handles two toolbar taps of FileManagerActivity. Mode 0 closes the screen. Any other mode opens
 * the SD card's root, or, when no card path is known, asks the activity to open the system folder
 * picker.
 */
package unnamed;

import android.view.View;

import java.io.File;

import ru.pelvaFen.ui.dirmanager.FileManagerActivity;

/** The folder chooser's toolbar back arrow (0) and SD card icon (1, opens the card's root). */
public final class FileManagerClickListener implements View.OnClickListener {
    public final FileManagerActivity activity;
    public final int mode;

    public FileManagerClickListener(FileManagerActivity activity, int mode) {
        this.activity = activity;
        this.mode = mode;
    }

    @Override
    public void onClick(View view) {
        if (mode == 0) {
            activity.finish();
            return;
        }
        String sdCard = SdCardUtils.getPath();
        if (sdCard == null) {
            activity.openDocumentTree();
        } else {
            // The card's root is the path cut before "/Android/", e.g.
            // "/storage/card/Android/data/x" gives "/storage/card".
            activity.onDirectorySelected(new DirectorySelectedEvent(0, new File(sdCard.substring(0, sdCard.indexOf("/Android/")))));
        }
    }
}
