package unnamed;

// Log destinations of TaggedHolder's unreached billing-log role.
public final class LogDestinations {

    public static final String CCT = "cct";
}
