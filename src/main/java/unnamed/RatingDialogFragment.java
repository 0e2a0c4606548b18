/*
 * A dialog that shows a rating bar for an ImgObj. newInstance stores the type and the object as
 * arguments, and onCreate reads them back. onCreateView then picks the mode: type 0 shows the
 * rate-picture title with the bar untouched, and any other type pre-fills the bar from
 * imgObj.getVote() and shows the change-rate title. Rating changes go to a RatingChangeListener
 * that holds this fragment. listener is set from the host context only when that context
 * implements RatingListener.
 */
package unnamed;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RatingBar;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;

import ru.pelvaFen.db.entities.ImgObj;

public class RatingDialogFragment extends DialogFragment {

    public int type;
    public RatingBar ratingBar;
    public TextView titleView;
    public ImgObj imgObj;
    public RatingListener listener;

    public RatingDialogFragment() {
    }

    /**
     * type and imgObj travel in the argument bundle and are read back in onCreate under the same keys;
     * renaming a key on one side only leaves the field at its default.
     */
    public static RatingDialogFragment newInstance(ImgObj imgObj, int type) {
        RatingDialogFragment fragment = new RatingDialogFragment();
        Bundle args = new Bundle();
        args.putInt("type", type);
        args.putParcelable("img_obj", imgObj);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public final void onAttach(Context activity) {
        super.onAttach(activity);
        try {
            // If the context is not a RatingListener, the exception is swallowed and listener
            // keeps its old value, which is null on the first attach.
            listener = (RatingListener) activity;
        } catch (ClassCastException e) {
            // nothing to do
        }
    }

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setStyle(STYLE_NORMAL, iphone.pelvaFen.R.style.DialogStyle);

        Bundle args = getArguments();
        if (args != null) {
            // getInt yields 0 for a missing key, and type also stays 0 when there are no
            // arguments, so either case takes the new-rating path.
            type = args.getInt("type");
            imgObj = args.getParcelable("img_obj");
        }
    }

    @Override
    public final View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(iphone.pelvaFen.R.layout.fragment_dialog_rate, container, false);

        ratingBar = view.findViewById(iphone.pelvaFen.R.id.rating);

        titleView = view.findViewById(iphone.pelvaFen.R.id.title);
        if (type == 0) {
            titleView.setText(iphone.pelvaFen.R.string.rate_picture);
        } else {
            // Any non-zero type needs a non-null imgObj here; for example, newInstance(null, 1)
            // fails at this call.
            ratingBar.setRating(imgObj.getVote());
            titleView.setText(iphone.pelvaFen.R.string.change_rate);
        }

        // The change listener is attached after the pre-fill, so setting the stored vote does not
        // trigger it.
        ratingBar.setOnRatingBarChangeListener(new RatingChangeListener(this));

        return view;
    }
}
