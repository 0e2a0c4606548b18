package unnamed;

import android.content.Context;
import android.net.Uri;
import android.os.Handler;

/**
 * Background work of the preview. Kind 11 sets the image at the URI as wallpaper straight away
 * (WallpaperUtils.installWallpaperFromUri); the result toast is posted to the handler.
 */
public final class SaveTask implements Runnable {
    public final int kind;
    public final Context context;
    public final Uri uri;
    public final Handler handler;

    public SaveTask(int kind, Context context, Uri uri, Handler handler) {
        this.kind = kind;
        this.context = context;
        this.uri = uri;
        this.handler = handler;
    }

    @Override
    public void run() {
        switch (kind) {
            case 11:
            default:
                WallpaperUtils.installWallpaperFromUri(context, uri, handler);
                break;
        }
    }
}
