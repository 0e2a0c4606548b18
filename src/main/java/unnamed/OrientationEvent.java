package unnamed;

// Posted on the EventBus when a preview page switches between portrait (0) and landscape (1) mode.
public final class OrientationEvent {

    public final int mode;
    public final int position;

    public OrientationEvent(int mode, int position) {
        this.mode = mode;
        this.position = position;
    }
}
