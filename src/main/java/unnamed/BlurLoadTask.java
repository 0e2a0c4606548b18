package unnamed;

import android.graphics.Bitmap;

/**
 * Decodes a preview page's BlurHash background (72 x height) off the main thread, caches it and
 * sets it if the page still shows that image.
 */
public final class BlurLoadTask implements Runnable {

    public final PreviewFragment fragment;
    public final String hash;
    public final int height;
    public final String key;
    public final String sid;

    public BlurLoadTask(PreviewFragment fragment, String hash, int height, String key, String sid) {
        this.fragment = fragment;
        this.hash = hash;
        this.height = height;
        this.key = key;
        this.sid = sid;
    }

    @Override
    public void run() {
        Bitmap cached = PreviewFragment.bitmapCache.get(key);
        final Bitmap bitmap = cached != null ? cached : BlurHashDecoder.decode(hash, 72, height);
        if (bitmap == null) return;
        PreviewFragment.bitmapCache.put(key, bitmap);
        PreviewFragment.mainHandler.post(new Runnable() {
            @Override
            public void run() {
                if (key.equals(fragment.backgroundKey) && sid.equals(fragment.backgroundSid)) {
                    fragment.setBlurredBackground(bitmap);
                }
            }
        });
    }
}
