package unnamed;

/** Throws the state errors of the copied library code. */
public final class Errors {
    public static void illegalState(String message) {
        throw new IllegalStateException(message);
    }
}
