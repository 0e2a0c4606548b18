package unnamed;

/**
 * Told by the fast scroller which tile a drag or a stopped scroll has reached: the grid queues the
 * page holding it.
 */
public final class ScrollTrackListener {
    public final ImageGridFragment fragment;

    public ScrollTrackListener(ImageGridFragment fragment) {
        this.fragment = fragment;
    }

    public void onTrack(int position) {
        if (position >= 0) {
            fragment.loadPage(position);
        }
    }
}
