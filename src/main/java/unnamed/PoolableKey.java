package unnamed;

// A pooled key of TaggedHolder's unreached grouped-map role (tag 7); offer() gives it back to its
// pool.
public interface PoolableKey {
    void offer();
}
