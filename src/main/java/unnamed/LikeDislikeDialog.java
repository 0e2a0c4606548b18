package unnamed;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.DialogFragment;

import iphone.pelvaFen.R;

/**
 * The rate prompt: "like" opens the app's store page to rate it, "dislike" offers the feedback
 * screen (CommentDialogFragment). Either answer ends the prompt for good ("rate_app" 2, which also
 * hides the rate row of the menu).
 */
public class LikeDislikeDialog extends DialogFragment implements View.OnClickListener {

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setStyle(STYLE_NO_TITLE, R.style.DialogStyle);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.dialog_like_dislike, container, false);
        view.findViewById(R.id.btn_like).setOnClickListener(this);
        view.findViewById(R.id.btn_dislike).setOnClickListener(this);
        return view;
    }

    @Override
    public void onClick(View v) {
        new PreferenceStore(requireContext()).putInt("rate_app", 2);
        if (v.getId() == R.id.btn_like) {
            UrlIntents.openMarket(requireContext(), Settings.getAppId(), false);
        } else {
            new CommentDialogFragment().show(getParentFragmentManager(), "comment_dialog");
        }
        dismiss();
    }
}
