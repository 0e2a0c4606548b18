package unnamed;

// List helper of ResourceTintHelper's unreached request role.
public final class Utils {

    public static void throwIndexOverflow() {
        throw new ArithmeticException("Index overflow has happened.");
    }
}
