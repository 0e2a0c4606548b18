package unnamed;

// Sends MessageEnvelopes to their handlers (DispatchRunnable's unreached kind 16).
public class MessageDispatcher {
}
