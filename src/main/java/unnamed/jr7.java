package unnamed;

// Shared empty data of TaggedHolder's unreached stream-seek role.
public final class jr7 {

    public static final byte[] b = new byte[0];
}
