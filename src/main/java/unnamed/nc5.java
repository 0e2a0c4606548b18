package unnamed;

// Argument check of TaggedHolder's unreached WebVTT role.
public final class nc5 {

    public static void g(boolean expression) {
        if (!expression) {
            throw new IllegalArgumentException();
        }
    }
}
