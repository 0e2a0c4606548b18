/*
 * Shows the SD card hint as a dialog fragment with accept and cancel buttons, styled with
 * DialogStyle. When attached to a context that implements FileManagerCallback, it keeps that
 * context as hintListener; otherwise the field stays null. Both buttons get a HintButtonListener
 * for this dialog, with code 0 for accept and 1 for cancel.
 */
package unnamed;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;

import iphone.pelvaFen.R;

public class HintSdcardDialog extends androidx.fragment.app.DialogFragment {

    public Button acceptButton;
    public Button cancelButton;

    public FileManagerCallback hintListener;

    @Override
    public final void onAttach(android.content.Context activity) {
        super.onAttach(activity);

        if (activity instanceof FileManagerCallback) {
            hintListener = (FileManagerCallback) activity;
        }
    }

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setStyle(STYLE_NORMAL, R.style.DialogStyle);
    }

    @Override
    public final View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_dialog_hint_sdcard, container,
                false);

        // Looked up again each time the view is created, so the fields always point at the current
        // view's buttons.
        acceptButton = view.findViewById(R.id.btn_accept);
        cancelButton = view.findViewById(R.id.btn_cancel);
        acceptButton.setOnClickListener(new HintButtonListener(this, 0));
        cancelButton.setOnClickListener(new HintButtonListener(this, 1));

        return view;
    }
}
