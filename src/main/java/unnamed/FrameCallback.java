package unnamed;

import android.view.Choreographer;

// Runs a DispatchRunnable on the next display frame (DispatchRunnable's unreached kind 1).
public class FrameCallback implements Choreographer.FrameCallback {

    public final int kind;
    public final DispatchRunnable runnable;

    public FrameCallback(int kind, DispatchRunnable runnable) {
        this.kind = kind;
        this.runnable = runnable;
    }

    @Override
    public void doFrame(long frameTimeNanos) {
        runnable.run();
    }
}
