package unnamed;

// A pooled key of TaggedHolder's unreached grouped-map role (tag 7); a() gives it back to its pool.
public interface cy3 {
    void a();
}
