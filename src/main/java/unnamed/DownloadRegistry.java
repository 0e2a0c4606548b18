package unnamed;

import android.content.Context;
import android.content.Intent;

import ru.pelvaFen.db.entities.ImgObj;

/**
 * Puts a restored image into the in-memory lists it belongs to (downloads, favourites) and tells the
 * side menu's badges.
 */
public final class DownloadRegistry {
    public static void register(ImgObj img) {
        if (img.is_downloaded()) {
            DownloadedCache.downloadedImages.put(img.getSid(), img);
        }
        if (img.is_liked()) {
            FavoriteManager.likedImages.put(img.getSid(), img);
        }
    }

    public static void notifyChanged(Context context) {
        context.sendBroadcast(new Intent("ru.pelvaFen.ACTION.UPDATED_FAVORITE_BADGE"));
        DownloadedCache.sendUpdate(context);
    }
}
