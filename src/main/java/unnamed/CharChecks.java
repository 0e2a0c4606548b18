package unnamed;

// Character tests of CompatUtils' unreached media-type parser.
public final class CharChecks {

    public static boolean charEquals(char a, char b, boolean ignoreCase) {
        return a == b || (ignoreCase && Character.toLowerCase(a) == Character.toLowerCase(b));
    }
}
