package unnamed;

import android.graphics.Bitmap;

// Decodes the BlurHash placeholder of the next preview page in advance (72 x height) into the cache.
public final class BlurTask implements Runnable {

    public final String hash;
    public final int height;
    public final String key;
    public final int kind;

    public BlurTask(String hash, int height, String key, int kind) {
        this.hash = hash;
        this.height = height;
        this.key = key;
        this.kind = kind;
    }

    @Override
    public void run() {
        if (PreviewFragment.bitmapCache.get(key) != null) return;
        Bitmap bitmap = BlurHashDecoder.decode(hash, 72, height);
        if (bitmap != null) {
            PreviewFragment.bitmapCache.put(key, bitmap);
        }
    }
}
