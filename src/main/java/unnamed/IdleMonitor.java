package unnamed;

// Time the user has been idle, and the session it expires (DispatchRunnable's unreached kind 10).
public class IdleMonitor {

    public static class Session {
        public Object state = new SessionState();
    }

    public long idleTime;
    public final Session session = new Session();
}
