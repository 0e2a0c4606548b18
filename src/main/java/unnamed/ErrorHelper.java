package unnamed;

// Throws an IllegalStateException with the message (a failed check).
public final class ErrorHelper {

    public static void raise(String message) {
        throw new IllegalStateException(message);
    }
}
