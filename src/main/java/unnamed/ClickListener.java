package unnamed;

import android.content.Intent;
import android.net.Uri;
import android.view.View;

import ru.pelvaFen.ui.activities.SettingsActivity;
import ru.pelvaFen.ui.dirmanager.FileManagerActivity;

/**
 * Without an activity (modes 1 to 3) it takes the clicks on a form's or panel's background, so
 * they do not reach the views behind it. With the settings screen: 0 opens the folder chooser
 * (request 1), 1 the privacy policy, 2 the user agreement.
 */
public final class ClickListener implements View.OnClickListener {

    public final SettingsActivity activity;
    public final int mode;

    public ClickListener(int mode) {
        this(null, mode);
    }

    public ClickListener(SettingsActivity activity, int mode) {
        this.activity = activity;
        this.mode = mode;
    }

    @Override
    public void onClick(View view) {
        if (activity == null) {
            return;
        }
        switch (mode) {
            case 0:
                activity.startActivityForResult(new Intent(activity, FileManagerActivity.class)
                        .putExtra("init_directory", FileUriProvider.getDownloadDirectory()), 1);
                break;
            default:
                String page = mode == 1 ? "police" : "agreement";
                try {
                    activity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(AppConfig.baseUrl + "?tip=" + page)));
                } catch (Throwable throwable) {
                    throwable.printStackTrace();
                }
                break;
        }
    }
}
