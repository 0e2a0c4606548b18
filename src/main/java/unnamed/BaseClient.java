package unnamed;

// A connection to a remote service (TaggedHolder2's unreached client role).
public interface BaseClient {
    void disconnect();
}
