package unnamed;

// A byte buffer with a read position b and limit c over data a (TaggedHolder's unreached
// stream-seek role).
public class cl7 {

    public byte[] a = new byte[0];
    public int b;
    public int c;

    /** Resets to an empty buffer of at least limit bytes. */
    public void y(int limit) {
        if (a.length < limit) {
            a = new byte[limit];
        }
        b = 0;
        c = limit;
    }

    /** Reads data up to limit from the start. */
    public void z(int limit, byte[] data) {
        a = data;
        b = 0;
        c = limit;
    }

    public int B() {
        return c - b;
    }

    public void D(int position) {
        b = position;
    }

    public void E(int count) {
        b += count;
    }

    public int I() {
        return a[b++] & 255;
    }

    public int J() {
        int value = (a[b] & 255) << 8 | (a[b + 1] & 255);
        b += 2;
        return value;
    }
}
