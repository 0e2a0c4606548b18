package unnamed;

// Failure helper of EventStoreTask's unreached event-store role.
public final class Failures {

    public static void nullValue(String message) {
        throw new NullPointerException(message);
    }
}
