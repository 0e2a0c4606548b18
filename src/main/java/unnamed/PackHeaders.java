package unnamed;

// Reads the system clock reference of a pack header (TaggedHolder's unreached stream-seek role).
public final class PackHeaders {

    /** The 33-bit clock reference of the pack header at the buffer's position, or C.TIME_UNSET. */
    public static long readClockReference(ByteReader buffer) {
        int start = buffer.position;
        if (buffer.bytesLeft() < 9) {
            return -9223372036854775807L;
        }
        byte[] h = new byte[9];
        System.arraycopy(buffer.data, start, h, 0, 9);
        if ((h[0] & 0xC4) != 0x44 || (h[2] & 4) != 4 || (h[4] & 4) != 4 || (h[5] & 1) != 1 || (h[8] & 3) != 3) {
            return -9223372036854775807L;
        }
        return ((h[0] & 0x38L) >> 3) << 30 | (h[0] & 3L) << 28 | (h[1] & 0xFFL) << 20 | ((h[2] & 0xF8L) >> 3) << 15
                | (h[2] & 3L) << 13 | (h[3] & 0xFFL) << 5 | (h[4] & 0xF8L) >> 3;
    }
}
