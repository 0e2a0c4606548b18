package unnamed;

// A message handler failed (DispatchRunnable's unreached kind 16).
public class DeliveryException extends Exception {

    public DeliveryException(String message, Throwable cause) {
        super(message, cause);
    }
}
