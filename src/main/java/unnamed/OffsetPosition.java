package unnamed;

// A position shifted by an offset (DispatchHolder's unreached offset role).
public class OffsetPosition extends Position {

    public final int offset;
    public final Position base;

    public OffsetPosition(int offset, Position base) {
        this.offset = offset;
        this.base = base;
    }
}
