package unnamed;

// String tests of CompatUtils' unreached media-type parser.
public final class StringChecks {

    public static boolean startsWith(String value, char c) {
        return value.length() > 0 && value.charAt(0) == c;
    }
}
