package unnamed;

// Gives the current offset (DispatchHolder's unreached offset role).
public interface OffsetSource {
    int getOffset();
}
