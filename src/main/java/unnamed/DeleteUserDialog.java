/*
 * Shows a confirmation dialog for removing the account. The view only wires its delete button to
 * the shared ClickHandler, and deleteUser then sends the request with the current credentials and
 * the install id.
 */
package unnamed;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;

import iphone.pelvaFen.R;

import ru.pelvaFen.FonApplication;

public class DeleteUserDialog extends DialogFragment {
    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setStyle(STYLE_NORMAL, R.style.DialogStyle);
    }

    @Override
    public final View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_dialog_delete_user, container, false);

        TextView deleteButton = view.findViewById(R.id.btn_delete);

        // Code 18 picks this dialog's branch in the shared handler, which receives the fragment
        // itself.
        deleteButton.setOnClickListener(new ClickHandler(18, this));

        return view;
    }

    /**
     * Asks the server to delete the logged-in account (the delete button, ClickHandler 18); the
     * answer is handled by ResponseCallback type 18.
     */
    public final void deleteUser() {
        UserProfile profile = FonApplication.instance.userInfo;
        // With no stored profile, the email and token are sent as empty strings rather than null,
        // so the request is still made.
        HttpClientHolder.getInstance().api.deleteUser(profile == null ? "" : profile.email,
                profile == null ? "" : profile.authToken, FonApplication.instance.installId)
                .enqueue(new ResponseCallback(18, this, null, false));
    }
}
