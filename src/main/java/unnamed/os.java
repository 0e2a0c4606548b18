package unnamed;

// Log destinations of TaggedHolder's unreached billing-log role.
public final class os {

    public static final String e = "cct";
}
