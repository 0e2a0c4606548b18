/*
 * A rope node joins two ByteSequences and holds no bytes of its own, so it passes an empty array
 * to the parent. It caches the summed size and a depth one more than its deeper child. It counts
 * as balanced when its length reaches the Fibonacci minimum for that depth.
 */
package unnamed;

// The concatenation of two byte sequences (CompatUtils' unreached rope balancer).
public class RopeSequence extends ByteSequence {

    /** Minimum total length of a balanced rope of each depth: the Fibonacci numbers. */
    public static final int[] MIN_LENGTH_BY_DEPTH;

    static {
        int[] lengths = new int[47];
        lengths[0] = 1;
        lengths[1] = 1;
        for (int i = 2; i < lengths.length; i++) {
            long next = (long) lengths[i - 1] + lengths[i - 2];
            // Later Fibonacci values exceed the int range, so they are capped at
            // Integer.MAX_VALUE. The table starts 1, 1, 2, 3, 5.
            lengths[i] = next > Integer.MAX_VALUE ? Integer.MAX_VALUE : (int) next;
        }
        MIN_LENGTH_BY_DEPTH = lengths;
    }

    public final ByteSequence left;
    public final ByteSequence right;
    public final int totalLength;
    public final int depth;

    public RopeSequence(ByteSequence left, ByteSequence right) {
        super(new byte[0]);
        this.left = left;
        this.right = right;
        this.totalLength = left.size() + right.size();
        int leftDepth = left instanceof RopeSequence ? ((RopeSequence) left).depth : 0;
        int rightDepth = right instanceof RopeSequence ? ((RopeSequence) right).depth : 0;
        // A leaf counts as depth 0, so two leaves give depth 1, and that rope joined with a leaf
        // gives depth 2.
        this.depth = Math.max(leftDepth, rightDepth) + 1;
    }

    public static int minLength(int depth) {
        // Depths past the table's 47 entries require Integer.MAX_VALUE, so such ropes are never
        // balanced.
        return depth >= MIN_LENGTH_BY_DEPTH.length ? Integer.MAX_VALUE : MIN_LENGTH_BY_DEPTH[depth];
    }

    @Override
    public int size() {
        return totalLength;
    }

    @Override
    public boolean isBalanced() {
        // Example: depth 3 needs at least 3 bytes, so a depth-3 rope holding 2 bytes is
        // unbalanced.
        return totalLength >= minLength(depth);
    }
}
