package unnamed;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

/**
 * An image grid's page queue on the main thread: message 1 (obj = the page index) fetches that page.
 */
public final class LoadHandler extends Handler {
    public final ImageGridFragment fragment;
    public final int mode;

    public LoadHandler(ImageGridFragment fragment, int mode) {
        super(Looper.getMainLooper());
        this.fragment = fragment;
        this.mode = mode;
    }

    @Override
    public void handleMessage(Message msg) {
        if (msg.what == 1 && fragment instanceof PagedGridFragment && fragment.getActivity() != null) {
            ((PagedGridFragment) fragment).requestPage((Integer) msg.obj);
        }
    }
}
