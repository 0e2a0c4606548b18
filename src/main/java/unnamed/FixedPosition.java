package unnamed;

// A position that offsets do not move (DispatchHolder's unreached offset role).
public class FixedPosition extends Position {
}
