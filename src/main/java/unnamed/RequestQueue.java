package unnamed;

/** A request queue the main screen keeps (MainActivity.sRequestQueue; nothing is queued). */
public final class RequestQueue {
    public final int mode;

    public RequestQueue(int mode) {
        this.mode = mode;
    }
}
