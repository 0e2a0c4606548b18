package unnamed;

import android.content.Context;
import android.graphics.Typeface;

// Builds a typeface from provider fonts (DispatchRunnable's unreached emoji-font role).
public final class TypefaceSupport {

    public static final TypefaceSupport INSTANCE = new TypefaceSupport();

    /** The typeface of the first font's file, or null when it cannot be read. */
    public Typeface createFromFontInfo(Context context, FontInfo[] fonts, int style) {
        try (android.os.ParcelFileDescriptor pfd = context.getContentResolver().openFileDescriptor(fonts[0].path, "r")) {
            return pfd == null ? null : new Typeface.Builder(pfd.getFileDescriptor()).build();
        } catch (Exception e) {
            return null;
        }
    }
}
