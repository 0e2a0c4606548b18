package unnamed;

// Byte helpers of TaggedHolder's unreached stream-seek role.
public final class BigEndian {

    /** The big-endian int of the four bytes at position. */
    public static int readInt(int position, byte[] data) {
        return (data[position] & 255) << 24 | (data[position + 1] & 255) << 16 | (data[position + 2] & 255) << 8 | (data[position + 3] & 255);
    }
}
