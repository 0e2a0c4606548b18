package unnamed;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import iphone.pelvaFen.R;

/**
 * Confirmation dialog for deleting the user. The delete button's click is handed to ClickHandler
 * together with this dialog.
 */
public class DeleteUserDialog extends BaseDialogFragment {
    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Applied in onCreate so the dialog style is set before any view is created.
        applyStyle(R.style.DialogStyle);
    }

    @Override
    public final View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_dialog_delete_user, container, false);

        TextView btnOk = view.findViewById(R.id.btn_delete);

        btnOk.setOnClickListener(new ClickHandler(18, this));

        return view;
    }
}
