/*
 * Detects a shake from the summed change per axis between consecutive accelerometer readings and,
 * at most once per interval, acts on the activity, whose type is cast by mode.
 */
package unnamed;

import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.Sensor;

import ru.pelvaFen.ui.activities.MainActivity;
import ru.pelvaFen.ui.activities.PreviewImageActivity;

/**
 * Accelerometer listener of the "shake" setting. Mode 0: the main screen shows the random tab;
 * mode 1: the preview jumps to a random image. Both vibrate briefly.
 */
public final class ShakeListener implements SensorEventListener {

    // Change of acceleration (m/s²) between two readings that counts as a shake.
    public static final float SHAKE_THRESHOLD = 12f;
    /**
     * Minimum gap between two handled shakes; jolts inside it only update the stored last reading.
     */
    public static final long MIN_INTERVAL_MS = 1000L;

    public final Object activity;
    public final int mode;
    public float lastX, lastY, lastZ;
    public boolean hasReading;
    public long lastShake;

    public ShakeListener(Object activity, int mode) {
        this.activity = activity;
        this.mode = mode;
    }

    @Override
    public void onSensorChanged(SensorEvent event) {
        float x = event.values[0], y = event.values[1], z = event.values[2];
        // Sum of absolute changes on the three axes: going from (0, 9.8, 0) to (8, 2, 3) gives 8 +
        // 7.8 + 3 = 18.8, above 12, so it counts as a shake.
        float delta = Math.abs(x - lastX) + Math.abs(y - lastY) + Math.abs(z - lastZ);
        // The first event has no earlier reading to compare with, only the zero defaults, so it
        // only seeds lastX, lastY and lastZ.
        boolean first = !hasReading;
        hasReading = true;
        lastX = x;
        lastY = y;
        lastZ = z;
        long now = System.currentTimeMillis();
        if (first || delta < SHAKE_THRESHOLD || now - lastShake < MIN_INTERVAL_MS) return;
        // lastShake is set before the screen checks, so a shake ignored because the setting is off
        // still starts the one-second wait.
        lastShake = now;
        if (mode == 0) {
            MainActivity main = (MainActivity) activity;
            // Page 3 exists only when the adapter has at least four pages.
            if (!main.shakeEnabled || main.viewPager == null || main.viewPager.getAdapter() == null
                    || main.viewPager.getAdapter().getCount() < 4) return;
            if (main.vibrator != null) main.vibrator.vibrate(100L);
            main.viewPager.setCurrentItem(3);
        } else {
            PreviewImageActivity preview = (PreviewImageActivity) activity;
            if (!preview.shakeEnabled || preview.itemCount <= 1) return;
            if (preview.vibrator != null) preview.vibrator.vibrate(100L);
            // nextInt may pick the page already shown, in which case nothing visibly changes;
            // false switches pages without animation.
            preview.pager.setCurrentItem(preview.random.nextInt(preview.itemCount), false);
        }
    }

    @Override
    public void onAccuracyChanged(Sensor sensor, int accuracy) {
    }
}
