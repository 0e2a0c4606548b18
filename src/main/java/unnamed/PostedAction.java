package unnamed;

// An action posted once; pending is cleared after it ran (DispatchRunnable's unreached kind 6).
public class PostedAction {

    public Runnable pending;
}
