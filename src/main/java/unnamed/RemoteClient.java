package unnamed;

// A bound remote-service client that can be disconnected (TaggedHolder2's unreached client role).
public class RemoteClient implements BaseClient {

    public boolean connected = true;

    @Override
    public void disconnect() {
        connected = false;
    }
}
