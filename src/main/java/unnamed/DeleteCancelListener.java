package unnamed;

import android.content.DialogInterface;

/** "Cancel" of a confirmation dialog (0 delete a download, 1 change the download folder): closes it. */
public final class DeleteCancelListener implements DialogInterface.OnClickListener {
    public final int mode;

    public DeleteCancelListener(int mode) {
        this.mode = mode;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
    }
}
