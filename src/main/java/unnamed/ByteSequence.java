package unnamed;

// A sequence of bytes that is a leaf or a balanced tree of them (CompatUtils' unreached rope
// balancer).
public class ByteSequence {

    public final byte[] bytes;

    public ByteSequence(byte[] bytes) {
        this.bytes = bytes;
    }

    public int size() {
        return bytes.length;
    }

    public boolean isBalanced() {
        return true;
    }
}
