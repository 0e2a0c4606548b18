/*
 * Tracks favourite images in one static map keyed by sid, which isFavorite reads and the add and
 * remove paths update. Adding or removing a favourite sets the image's liked flag and sync status
 * 2, updates the map, broadcasts a badge-refresh intent and starts a FavoriteSyncTask with 1 for
 * add or 0 for remove. Removal may also start a delete task. startBitmapTask hands an image view's
 * current bitmap to a thumbnail task.
 */
package unnamed;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.widget.ImageView;

import iphone.pelvaFen.R;

import java.util.HashMap;

import ru.pelvaFen.db.entities.ImgObj;
import ru.pelvaFen.sync.ImageLoaderService;

public abstract class FavoriteManager {
    public static final HashMap<String, ImgObj> likedImages = new HashMap<>();

    /**
     * An sid missing from the map is not a favourite. A present entry answers with its own liked
     * flag, so an entry whose flag is false also returns false.
     */
    public static boolean isFavorite(String sid) {
        if (likedImages.get(sid) == null) {
            return false;
        }
        return likedImages.get(sid).is_liked();
    }

    /**
     * Null context or image is a no-op. The local save and download queue run only when the setting
     * keeps favourites on the device. Queue failures are caught so the sync task still starts.
     */
    public static void addFavorite(final Context context, final ImgObj img) {
        if (context != null && img != null) {
            SetWallTracker.track(context, 1);
            img.setIs_liked(true);
            img.setLike_sync_status(2);
            img.setUser();
            // The map is updated before the broadcast, so receivers that call isFavorite already
            // see the new state.
            likedImages.put(img.getSid(), img);
            context.sendBroadcast(new Intent("ru.pelvaFen.ACTION.UPDATED_FAVORITE_BADGE"));
            keepOnDevice(context, img);


            new FavoriteSyncTask(img, context, 1).execute();
        }
    }

    /** A favourite is also downloaded when the sync-favourites setting keeps favourites on the device. */
    public static void keepOnDevice(final Context context, final ImgObj img) {
        if (PermissionHelper.getSyncFavPlace(context) > 0) {
            DownloadedCache.add(context, img);
            try {
                ImageLoaderService.enqueue(0, img.getSid(), null);
            } catch (RuntimeException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Like add, a null context or image does nothing. The delete task runs only when the image
     * allows deletion, while the sync task with 0 runs in every case.
     */
    public static void removeFavorite(final Context context, final ImgObj img) {
        if (context != null && img != null) {
            img.setIs_liked(false);
            img.setLike_sync_status(2);
            likedImages.remove(img.getSid());
            context.sendBroadcast(new Intent("ru.pelvaFen.ACTION.UPDATED_FAVORITE_BADGE"));

            if (img.canDeleteFromFav()) {
                new FavoriteDeleteTask(img.getSid(), 1).execute();
            }

            new FavoriteSyncTask(img, context, 0).execute();
        }
    }

    public static void startBitmapTask(ImageView imgView, final String sid, Context context) {
        // Returns without starting a task when the is_show_autochange resource is true.
        final boolean isAutochangeShown = context.getResources().getBoolean(R.bool.is_show_autochange);
        if (isAutochangeShown)
            return;

        Bitmap bitmap = null;
        // Only a BitmapDrawable exposes a bitmap; any other drawable, or none, passes null to the
        // task.
        if (imgView.getDrawable() instanceof BitmapDrawable) {
            BitmapDrawable drawable = (BitmapDrawable) imgView.getDrawable();
            bitmap = drawable.getBitmap();
        }

        new ThumbnailTask(context, sid).execute(bitmap);
    }
}
