package unnamed;

// String joining helpers: each appends the parts to the builder in order and returns its text.
public final class StringUtils {

    public static String concat(StringBuilder builder, String... parts) {
        for (String part : parts) {
            builder.append(part);
        }
        return builder.toString();
    }

    public static String concat(String... parts) {
        return concat(new StringBuilder(), parts);
    }
}
