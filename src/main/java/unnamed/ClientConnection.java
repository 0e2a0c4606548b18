package unnamed;

// The connection to the signals service (DispatchHolder's unreached signals role).
public class ClientConnection {

    public LazyProvider clientRef;
    public SignalsReporter errorReporter;
}
