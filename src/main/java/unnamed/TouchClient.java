package unnamed;

import android.view.MotionEvent;

// Receives touch events for ad signals (DispatchHolder's unreached signals role).
public interface TouchClient {
    void onTouch(MotionEvent event);
}
