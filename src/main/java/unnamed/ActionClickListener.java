/*
 * Routes view clicks through one listener whose action code picks a handler, casting target and
 * data to the types that handler expects. Codes 0, 2, 3, 4, 5 and 6 have handlers, and any other
 * code does nothing. The handlers apply a typed resolution to the device screen, open or offer to
 * delete a listed image, ask the system to ignore battery optimization, expand the search view,
 * toggle a favorite, and show a rating dialog. If target or data does not have the type the branch
 * expects, the cast throws ClassCastException.
 */
package unnamed;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.provider.Settings;
import android.view.View;
import android.widget.CheckBox;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.recyclerview.widget.RecyclerView;

import com.google.firebase.crashlytics.FirebaseCrashlytics;

import iphone.pelvaFen.R;

import java.util.ArrayList;

import ru.pelvaFen.db.entities.ImgObj;
import ru.pelvaFen.ui.activities.DeviceActivity;
import ru.pelvaFen.ui.activities.MainActivity;
import ru.pelvaFen.ui.activities.PreviewImageActivity;

/**
 * Shared click listener; {@code action} selects which handler runs for the given target and data.
 */
public final class ActionClickListener implements View.OnClickListener {

    /**
     * Set once in the constructor; the branch chosen by action decides which concrete types target
     * and data must have.
     */
    public final Object target;
    public final int action;
    public final Object data;

    public ActionClickListener(Object target, int action, Object data) {
        this.action = action;
        this.target = target;
        this.data = data;
    }

    @Override
    public final void onClick(View view) {
        // Code 1 has no case, so a listener built with it, or with any other unlisted code,
        // ignores the click.
        switch(action){
            case 0:
                ResolutionListAdapter resolutionList = (ResolutionListAdapter) target;
                String s = ((ResolutionInputHolder) data).inputView.getText().toString();
                DeviceActivity activity = resolutionList.activity;
                // The raw text is shown even when it fails the format check below.
                activity.sizeText.setText(s);
                // Up to nine digits on each side keeps parseInt below the int limit. For example,
                // " 1920 x 1080 " matches, and splitting on "x" gives " 1920 " and " 1080 ", which
                // trim to 1920 and 1080. Text such as "1920*1080" gives null, so the current width
                // and height are passed back unchanged.
                String[] size = s.matches("\\s*\\d{1,9}\\s*x\\s*\\d{1,9}\\s*") ? s.split("x") : null;
                DimenHelper.updateWidth(activity, size != null ? Integer.parseInt(size[0].trim()) : activity.width);
                DimenHelper.updateHeight(activity, size != null ? Integer.parseInt(size[1].trim()) : activity.height);
                resolutionList.dialog.dismiss();
                return;
            case 2:
                ImageListAdapter adapter = (ImageListAdapter) target;
                ImageViewHolder holder = (ImageViewHolder) data;
                ArrayList items = adapter.items;
                Context context = adapter.context;
                // NO_POSITION means the holder has no binding adapter position, so the click is
                // ignored.
                int pos = holder.getBindingAdapterPosition();
                if(pos != RecyclerView.NO_POSITION){
                    ImgObj img;
                    // A position outside the list uses the holder's fallbackImage instead. If that
                    // is null, the sid check below skips the click.
                    if(pos >= 0 && pos < items.size()) img = (ImgObj) items.get(pos);
                    else img = holder.fallbackImage;

                    if(img != null && img.getSid() != null){
                        // Android 10+: open the image in another app; older versions ask to delete it
                        if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q){
                            Uri uri = adapter.buildUri(img.getSid());
                            try {
                                Intent intent = new Intent(Intent.ACTION_VIEW, uri);
                                // The read grant lets the receiving app read the uri.
                                intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                                context.startActivity(intent);
                            } catch (Throwable throwable) {
                                // Runs when no app accepts ACTION_VIEW: the same uri is offered as
                                // JPEG data to attach. If that also fails, a toast is shown and
                                // the error goes to Crashlytics.
                                try {
                                    Intent intent = new Intent(Intent.ACTION_ATTACH_DATA);
                                    intent.addCategory(Intent.CATEGORY_DEFAULT);
                                    intent.setDataAndType(uri, "image/jpeg");
                                    intent.putExtra("mimeType", "image/jpeg");
                                    intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                                    context.startActivity(intent);
                                } catch (Throwable e) {
                                    CustomToast.showMessage(context, context.getString(R.string.no_options), Toast.LENGTH_SHORT).show();
                                    FirebaseCrashlytics.getInstance().recordException(e);
                                }
                            }
                        } else {
                            AlertDialog.Builder builder = new AlertDialog.Builder(context);
                            String text = context.getString(R.string.yes);
                            // Confirming passes the adapter and the image to
                            // DeleteConfirmListener, and cancelling uses DeleteCancelListener.
                            // Nothing is deleted until the user presses yes.
                            DeleteConfirmListener listener = new DeleteConfirmListener(adapter, 0, img);
                            builder.setPositiveButton(text, listener);
                            text = context.getString(R.string.cancel);
                            DeleteCancelListener listener1 = new DeleteCancelListener(0);
                            builder.setNegativeButton(text, listener1);
                            builder.setTitle(context.getString(R.string.warning));
                            builder.setMessage(context.getString(R.string.dlg_msg_delete_downloaded));
                            builder.create().show();
                        }
                    }
                }
                return;
            case 3:
                BatteryOptimizationFragment fragment = (BatteryOptimizationFragment) target;
                String packageName = (String) data;

                // Fall back to the app details screen if the battery optimization request can't be opened
                try {
                    Intent intent = new Intent(Settings.ACTION_REQUEST_IGNORE_BATTERY_OPTIMIZATIONS);
                    intent.setData(Uri.parse("package:" + packageName));
                    fragment.startActivity(intent);
                } catch (Throwable requestError) {
                    try {
                        Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
                        intent.setData(Uri.parse("package:" + packageName));
                        fragment.startActivity(intent);
                    } catch (Throwable detailsError) {
                        // Shown only when neither settings screen can be started.
                        Toast.makeText(fragment.getContext(), R.string.dont_open_battery_settings, Toast.LENGTH_SHORT).show();
                    }
                }

                // Runs on every path, including after the toast, so the fragment always closes
                // once the click is handled.
                fragment.dismiss();
                return;
            case 4:
                MainActivity activity1 = (MainActivity) target;
                String query = (String) data;

                // The search view expands only when the shown title equals the query exactly.
                if (activity1.titleView.getText().equals(query)) {
                    activity1.searchView.onActionViewExpanded();
                }
                return;
            case 5:
                PreviewImageActivity activity2 = (PreviewImageActivity) target;
                ImageInfo state = (ImageInfo) data;

                // Only "no", in any case, adds the favorite. Any other value removes it and shows
                // the like count. The state then flips to the opposite word.
                if (state.liked.equalsIgnoreCase("no")) {
                    activity2.addToFavorites();
                    state.setLiked("yes");
                } else {
                    activity2.removeFromFavorites();
                    // The count comes from the state object and is written only on removal; adding
                    // a favorite leaves likesView unchanged.
                    activity2.likesView.setText(String.valueOf(state.getLikes()));
                    state.setLiked("no");
                }
                return;
            case 6:
                ImageGridAdapter adapter1 = (ImageGridAdapter) target;
                ImgObj img = (ImgObj) data;
                PagedGridFragment gridFragment = adapter1.callback;

                try {
                    RatingDialogFragment ratingDialog;

                    // A positive vote picks mode 1, and a zero or negative vote picks mode 0.
                    if(img.getVote() > 0){
                        ratingDialog = RatingDialogFragment.newInstance(img, 1);
                    } else {
                        ratingDialog = RatingDialogFragment.newInstance(img, 0);
                    }
                    ratingDialog.listener = gridFragment;
                    // requireActivity throws if the fragment is not attached to an activity. That
                    // error, and any other thrown while building or showing the dialog, is
                    // recorded to Crashlytics instead of crashing the click.
                    ratingDialog.show(gridFragment.requireActivity().getSupportFragmentManager(), "dialog");
                } catch (Throwable throwable){
                    FirebaseCrashlytics.getInstance().recordException(throwable);
                }
                return;
        }
    }

}
