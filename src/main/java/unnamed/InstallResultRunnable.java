package unnamed;

import android.content.Context;

/** The direct install's result toast; outOfMemory 1 tells of an OutOfMemoryError (SetWallResultRunnable kind 1). */
public final class InstallResultRunnable implements Runnable {
    public final SetWallResultRunnable result;

    public InstallResultRunnable(int outOfMemory, Context context, boolean success) {
        this.result = new SetWallResultRunnable(success, context, outOfMemory == 1, 1);
    }

    @Override
    public void run() {
        result.run();
    }
}
