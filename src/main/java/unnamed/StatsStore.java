package unnamed;

import android.content.Context;

// The app's usage counters kept in the preferences: downloadCount is "count_down".
public final class StatsStore {

    public final int downloadCount;

    public StatsStore(Context context) {
        downloadCount = new PreferenceStore(context).getInt("count_down", 0);
    }

    public static StatsStore getInstance(Context context) {
        return new StatsStore(context);
    }
}
