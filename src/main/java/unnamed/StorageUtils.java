package unnamed;

import android.content.Context;

/** Free space of the app's internal storage, in bytes. */
public final class StorageUtils {
    public static long getFreeSpace(Context context) {
        return context.getFilesDir().getFreeSpace();
    }
}
