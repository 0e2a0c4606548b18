package unnamed;

// String helpers of ModeHolder's unreached roles.
public final class Strings {

    public static String appendAll(StringBuilder builder, String... parts) {
        for (String part : parts) {
            builder.append(part);
        }
        return builder.toString();
    }
}
