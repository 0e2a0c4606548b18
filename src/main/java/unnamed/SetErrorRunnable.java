package unnamed;

import ru.pelvaFen.ui.activities.SetWallActivity;

/** The crop screen's failure toast: reason 0 is out of memory, any other an error (SetWallResultRunnable kind 0). */
public final class SetErrorRunnable implements Runnable {
    public final SetWallResultRunnable result;

    public SetErrorRunnable(SetWallActivity activity, int reason) {
        this.result = new SetWallResultRunnable(false, activity, reason == 0, 0);
    }

    @Override
    public void run() {
        result.run();
    }
}
