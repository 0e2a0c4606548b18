package unnamed;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.view.View;

import ru.pelvaFen.ui.activities.SettingsAutoWallpaperActivity;

/**
 * The app's main-thread handlers, picked by mode. 5: MainActivity's (no messages). 6: a preview
 * page's: message 1 shows the spinner while the image is still loading. 7: the auto-wallpaper
 * settings': message 301 restarts the alarm with the new settings when auto wallpaper is on.
 */
public final class MessageHandler extends Handler {
    public final int mode;
    public final Object owner;

    public MessageHandler(int mode, Object owner) {
        super(Looper.getMainLooper());
        this.mode = mode;
        this.owner = owner;
    }

    @Override
    public void handleMessage(Message msg) {
        switch (mode) {
            case 6:
                if (msg.what == 1 && ((PreviewFragment) owner).progressBar != null) {
                    ((PreviewFragment) owner).progressBar.setVisibility(View.VISIBLE);
                }
                return;
            case 7:
                if (msg.what == 301 && AutoWallHelper.isAutoWallEnabled((SettingsAutoWallpaperActivity) owner)) {
                    AutoChangeScheduler.restartAlarm((SettingsAutoWallpaperActivity) owner);
                }
                return;
            default:
        }
    }
}
