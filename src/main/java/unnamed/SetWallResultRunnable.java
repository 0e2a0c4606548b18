/*
 * Reports the outcome of setting a wallpaper as a toast. Kind 0 treats context as a
 * SetWallActivity and picks one of three messages; any other kind passes both flags to
 * WallpaperUtils.showInstallResultToast. Success takes precedence over the out-of-memory flag, and
 * both failure messages use the long duration.
 */
package unnamed;

import android.content.Context;
import android.widget.Toast;

import iphone.pelvaFen.R;

import ru.pelvaFen.FonApplication;
import ru.pelvaFen.ui.activities.SetWallActivity;

public final class SetWallResultRunnable implements Runnable {
    public final int kind;
    public final boolean isSuccess;
    public final Context context;
    public final boolean isOutOfMemory;

    public SetWallResultRunnable(boolean success, Context context, boolean outOfMemory, int kind) {
        this.kind = kind;
        this.isSuccess = success;
        this.context = context;
        this.isOutOfMemory = outOfMemory;
    }

    @Override
    public final void run() {
        switch (this.kind) {
            case 0:
                SetWallActivity activity = (SetWallActivity) this.context;
                // Strings come from the activity, but the toast is built on the application
                // context.
                Context context = FonApplication.instance.getApplicationContext();
                if (this.isSuccess) {
                    Toast toast = CustomToast.showMessage(context, activity.getString(R.string.wallpaper_is_set), Toast.LENGTH_SHORT);
                    toast.show();
                    return;
                }
                // Out-of-memory is checked only after isSuccess is false. Any other failure gets
                // the generic not-installed message.
                if (this.isOutOfMemory) {
                    Toast toast = CustomToast.showMessage(context, activity.getString(R.string.OutOfMemoryError), Toast.LENGTH_LONG);
                    toast.show();
                } else {
                    Toast toast = CustomToast.showMessage(context, activity.getString(R.string.not_install_wall), Toast.LENGTH_LONG);
                    toast.show();
                }
                return;
            default:
                WallpaperUtils.showInstallResultToast(this.context, this.isSuccess, this.isOutOfMemory);
                return;
        }
    }
}
