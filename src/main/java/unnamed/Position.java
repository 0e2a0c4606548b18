package unnamed;

// A position in a layout (DispatchHolder's unreached offset role).
public class Position {
}
