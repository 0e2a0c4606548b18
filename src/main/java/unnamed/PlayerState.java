package unnamed;

// A snapshot of the player state (DispatchRunnable's unreached kind 9).
public class PlayerState {

    public final long positionMs;

    public PlayerState(long positionMs) {
        this.positionMs = positionMs;
    }
}
