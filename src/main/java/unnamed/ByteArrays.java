package unnamed;

// Shared empty data of TaggedHolder's unreached stream-seek role.
public final class ByteArrays {

    public static final byte[] EMPTY = new byte[0];
}
