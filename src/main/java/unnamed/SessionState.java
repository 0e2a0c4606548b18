package unnamed;

// Whether a session expired (DispatchRunnable's unreached kind 10).
public class SessionState {

    public boolean expired;
}
