package unnamed;

// A session over one connection (ModeHolder's unreached stream role).
public class StreamSession {

    public final Object connection;

    public StreamSession(SessionConnection connection) {
        this.connection = connection;
    }
}
