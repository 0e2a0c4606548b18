package unnamed;

// Result of a timestamp search of TaggedHolder's unreached stream-seek role: type -1 target is
// before the range, 0 found, -2 after it, -3 none found.
public class to {

    public static final to f = new to(-3, 0, -9223372036854775807L, -1L);

    public final int a;
    public final int b;
    public final long c;
    public final long d;

    public to(int type, int unused, long timestampToUpdate, long bytePositionToUpdate) {
        this.a = type;
        this.b = unused;
        this.c = timestampToUpdate;
        this.d = bytePositionToUpdate;
    }
}
