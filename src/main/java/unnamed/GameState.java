package unnamed;

// A snapshot of the player state (DispatchRunnable's unreached kind 9).
public class GameState {

    public final long positionMs;

    public GameState(long positionMs) {
        this.positionMs = positionMs;
    }
}
