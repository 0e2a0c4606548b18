package unnamed;

import android.util.Log;

// Records how long named steps took (CompatUtils' unreached timing helper).
public class TimingRecorder {

    public void record(TimingEntry start, long endMillis, String... names) {
        Log.d("Timing", String.join(",", names) + " took " + (endMillis - start.startMillis) + " ms");
    }
}
