package unnamed;

import android.content.Context;

/**
 * Counts what the user keeps (favourites, downloads) in "count_download", which the rating prompt
 * reads (DataSyncTask mode 4).
 */
public final class SetWallTracker {
    public static void track(Context context, int count) {
        PreferenceStore prefs = new PreferenceStore(context);
        prefs.putInt("count_download", prefs.getInt("count_download", 0) + count);
    }
}
