/*
 * A dialog with two clickable text views, using the DialogStyle theme. onCreateView inflates the
 * layout, keeps both views in public fields and gives each its own CommentDialogClickListener
 * carrying this fragment and a mode: 0 for the no view, 1 for the yes view.
 */
package unnamed;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;

public class CommentDialogFragment extends DialogFragment {

    /**
     * Both fields stay null until onCreateView has run.
     */
    public TextView noButton;
    public TextView yesButton;

    /**
     * The framework calls this empty constructor when it recreates the fragment.
     */
    public CommentDialogFragment() {
    }

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setStyle(STYLE_NORMAL, iphone.pelvaFen.R.style.DialogStyle);
    }

    @Override
    public final View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(iphone.pelvaFen.R.layout.comment_fragment_dialog, container, false);

        noButton = view.findViewById(iphone.pelvaFen.R.id.no);
        yesButton = view.findViewById(iphone.pelvaFen.R.id.yes);

        noButton.setOnClickListener(new CommentDialogClickListener(this, 0));
        yesButton.setOnClickListener(new CommentDialogClickListener(this, 1));

        return view;
    }
}
