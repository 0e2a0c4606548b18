package unnamed;

import android.widget.RatingBar;

import java.util.HashMap;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;
import ru.pelvaFen.FonApplication;
import ru.pelvaFen.net.responses.BaseResponse;

/**
 * The user's choice in the rating dialog: the vote goes to the server (tip=vote); once it is
 * accepted the image takes the vote, the listener shows it, and the dialog closes.
 */
public final class RatingChangeListener implements RatingBar.OnRatingBarChangeListener {

    public final RatingDialogFragment dialog;

    public RatingChangeListener(RatingDialogFragment dialog) {
        this.dialog = dialog;
    }

    @Override
    public void onRatingChanged(RatingBar ratingBar, final float rating, boolean fromUser) {
        if (!fromUser || dialog.imgObj == null) return;
        HashMap<String, String> params = new HashMap<>();
        params.put("id", dialog.imgObj.getSid());
        params.put("user", FonApplication.instance.installId);
        params.put("vote", String.valueOf(Math.round(rating)));
        HttpClientHolder.getInstance().api.vote(params).enqueue(new Callback<BaseResponse>() {
            @Override
            public void onResponse(Call<BaseResponse> call, Response<BaseResponse> response) {
                if (!response.isSuccessful()) return;
                dialog.imgObj.setVote(Math.round(rating));
                if (dialog.listener != null) dialog.listener.onImageUpdated(dialog.imgObj);
                if (dialog.isAdded()) dialog.dismissAllowingStateLoss();
            }

            @Override
            public void onFailure(Call<BaseResponse> call, Throwable t) {
            }
        });
    }
}
