package unnamed;

/**
 * Loads an image grid's content later (0: a tab beside the shown one; 1: the random tab), unless its
 * view is gone or it has loaded by then.
 */
public final class DelayedLoadTask implements Runnable {
    public final ImageGridFragment fragment;
    public final int mode;

    public DelayedLoadTask(ImageGridFragment fragment, int mode) {
        this.fragment = fragment;
        this.mode = mode;
    }

    @Override
    public void run() {
        if (fragment.getView() != null && !(fragment instanceof PagedGridFragment && ((PagedGridFragment) fragment).loaded)) {
            fragment.loadContent(0);
        }
    }
}
