package unnamed;

// What is selected on a catalog screen (DispatchHolder's unreached catalog role).
public class SelectionState {
}
