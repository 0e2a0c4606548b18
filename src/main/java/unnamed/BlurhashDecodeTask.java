package unnamed;

import android.graphics.Bitmap;

/**
 * Decodes a tile's BlurHash preview off the main thread, keeps it in the grid's bitmap cache and
 * shows it if the tile still waits for that key (a rebound tile carries another tag). Mode 0: the
 * hash was borrowed from another image of the page; 1: it is the image's own.
 */
public final class BlurhashDecodeTask implements Runnable {
    public final String hash;
    public final int size;
    public final String key;
    public final GridViewHolder holder;
    public final int mode;

    public BlurhashDecodeTask(String hash, int size, String key, GridViewHolder holder, int mode) {
        this.hash = hash;
        this.size = size;
        this.key = key;
        this.holder = holder;
        this.mode = mode;
    }

    @Override
    public void run() {
        final Bitmap bitmap = BlurHashDecoder.decode(hash, size, size);
        if (bitmap == null) {
            return;
        }
        ImageGridAdapter.bitmapCache.put(key, bitmap);
        ImageGridAdapter.mainHandler.post(new Runnable() {
            @Override
            public void run() {
                if (key.equals(holder.preloading.getTag())) {
                    holder.preloading.setImageBitmap(bitmap);
                }
            }
        });
    }
}
