/*
 * Static precondition guards that throw on failure: notNull throws NullPointerException,
 * checkArgument throws IllegalArgumentException, and fail always throws IllegalStateException.
 */
package unnamed;

// Precondition checks of the merged classes' unreached library roles.
public final class Checks {

    public static <T> T notNull(T value, String message) {
        if (value == null) {
            throw new NullPointerException(message);
        }
        // Returning the value lets a caller check and assign in one expression.
        return value;
    }

    public static void checkArgument(boolean expression) {
        if (!expression) {
            throw new IllegalArgumentException();
        }
    }

    public static void fail(String message) {
        throw new IllegalStateException(message);
    }
}
