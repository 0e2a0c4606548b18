/*
 * Switches the download folder in memory, in storage through PathUtils and on the settings screen.
 * It then shows a waiting dialog and starts a CopyTask from the old folder to the new one, keeping
 * that task in SettingsActivity's static field.
 */
package unnamed;

import android.content.DialogInterface;

import iphone.pelvaFen.R;

import java.io.File;

import ru.pelvaFen.FonApplication;
import ru.pelvaFen.ui.activities.SettingsActivity;

/** "Yes" of the change-download-folder dialog: the new folder is kept and the downloads move there. */
public final class FolderChangeListener implements DialogInterface.OnClickListener {
    public final SettingsActivity activity;
    public final String newDir;
    public final String oldDir;

    public FolderChangeListener(SettingsActivity activity, String newDir, String oldDir) {
        this.activity = activity;
        this.newDir = newDir;
        this.oldDir = oldDir;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        FonApplication.downloadPath = newDir;
        PathUtils.setPath(newDir);
        activity.showDirPath(newDir);
        SettingsActivity.progressHelper.show(activity, activity.getString(R.string.waiting));
        long freeSpace = newDir.startsWith("content://") ? 0 : new File(newDir).getFreeSpace();
        SettingsActivity.copyTask = new CopyTask(activity, newDir, oldDir, freeSpace);
        SettingsActivity.copyTask.execute();
    }
}
