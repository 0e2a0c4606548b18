package unnamed;

// A message waiting to be posted to its handler's thread (ModeHolder's unreached role).
public class PendingEvent extends MessageEnvelope {

    public PendingEvent(Target handler, int what, Object obj) {
        super(handler, what, obj);
    }
}
