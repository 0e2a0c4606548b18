/*
 * Click handler for DeviceActivity, with the action chosen by mode. Mode 0 opens MainActivity with
 * a snackbar message and finishes the current activity. Mode 1 hands navigation to the activity's
 * goToMain. Any other mode shows a fixed-size resolution dialog and passes it to
 * DeviceActivity.sendDeviceInfo. Modes 0 and 1 both swap the buttons for the progress bar first.
 */
package unnamed;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Intent;
import android.view.View;

import iphone.pelvaFen.R;

import ru.pelvaFen.ui.activities.DeviceActivity;
import ru.pelvaFen.ui.activities.MainActivity;

public final class DeviceButtonClickListener implements View.OnClickListener {

    public final int mode;
    public final DeviceActivity activity;

    public DeviceButtonClickListener(DeviceActivity activity, int mode) {
        this.mode = mode;
        this.activity = activity;
    }

    @Override
    public final void onClick(View view) {
        switch (this.mode) {
            case 0:
                // While the progress bar shows, both buttons are hidden, so neither can be tapped
                // again before the navigation finishes.
                activity.skipButton.setVisibility(View.GONE);
                activity.nextButton.setVisibility(View.GONE);
                activity.progressBar.setVisibility(View.VISIBLE);

                Intent intent = new Intent(activity, MainActivity.class);
                intent.putExtra("extra_snackbar", activity.getString(R.string.displays_all_sizes_of_wallpaper));

                activity.startActivity(intent);
                activity.finish();

                break;
            case 1:
                activity.skipButton.setVisibility(View.GONE);
                activity.nextButton.setVisibility(View.GONE);
                activity.progressBar.setVisibility(View.VISIBLE);

                activity.goToMain();

                break;
            default:
                try {

                    AlertDialog.Builder builder = new AlertDialog.Builder(activity, R.style.CustomAlertDialog);
                    View dialogView = activity.getLayoutInflater().inflate(R.layout.dialog_device_resolution_layout, activity.rootLayout, false);
                    builder.setView(dialogView);
                    final Dialog dialog = builder.show();
                    dialog.getWindow()
                            .setLayout(Math.round(250 * activity.getResources().getDisplayMetrics().density), Math.round(400 * activity.getResources().getDisplayMetrics().density));
                    dialog.setCanceledOnTouchOutside(true);

                    // The inflated view and the shown dialog are handed to the task, which gets
                    // mode 2 and the activity.
                    DeviceActivity.sendDeviceInfo(new EventStoreTask(2, activity, dialogView, dialog));

                } catch (Throwable e) {
                    e.printStackTrace();
                }

                break;
        }
    }
}
