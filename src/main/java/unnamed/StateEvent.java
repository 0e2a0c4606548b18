package unnamed;

// An event sent with a player state (DispatchRunnable's unreached kind 9).
public class StateEvent {

    public final int type;

    public StateEvent(int type) {
        this.type = type;
    }
}
