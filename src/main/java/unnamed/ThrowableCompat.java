package unnamed;

// Throwable helper of ModeHolder's unreached GCM role.
public final class ThrowableCompat {

    public static final ThrowableCompat INSTANCE = new ThrowableCompat();

    public void addSuppressed(Throwable error, Throwable suppressed) {
        if (error != suppressed) {
            error.addSuppressed(suppressed);
        }
    }
}
