package unnamed;

import android.content.Context;

/** The direct install's failure toast, when the image could not be read (SetWallResultRunnable, the given kind). */
public final class InstallFailureRunnable implements Runnable {
    public final SetWallResultRunnable result;

    public InstallFailureRunnable(Context context, int kind) {
        this.result = new SetWallResultRunnable(false, context, false, kind);
    }

    @Override
    public void run() {
        result.run();
    }
}
