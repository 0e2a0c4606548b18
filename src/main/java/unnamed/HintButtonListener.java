package unnamed;

import android.view.View;

/** The SD card hint's buttons: 0 accept opens the system's folder picker, 1 cancel. Both close the hint. */
public final class HintButtonListener implements View.OnClickListener {
    public final HintSdcardDialog dialog;
    public final int mode;

    public HintButtonListener(HintSdcardDialog dialog, int mode) {
        this.dialog = dialog;
        this.mode = mode;
    }

    @Override
    public void onClick(View view) {
        dialog.dismiss();
        if (mode == 0 && dialog.hintListener != null) {
            dialog.hintListener.openDocumentTree();
        }
    }
}
