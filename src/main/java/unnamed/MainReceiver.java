package unnamed;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import ru.pelvaFen.ui.activities.MainActivity;

/**
 * MainActivity's receivers. 0: the ads settings changed (local ACTION_UPDATE_ADS), 1: the network
 * came back: the banner is decided again.
 */
public final class MainReceiver extends BroadcastReceiver {
    public final MainActivity activity;
    public final int mode;

    public MainReceiver(MainActivity activity, int mode) {
        this.activity = activity;
        this.mode = mode;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        if (mode == 1 && !NetworkUtils.isConnected(context)) {
            return;
        }
        activity.adsLoading = false;
        activity.updateBannerState();
    }
}
