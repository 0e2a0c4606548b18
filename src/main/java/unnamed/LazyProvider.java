package unnamed;

// Gives a value when asked (the merged classes' unreached dependency roles).
public interface LazyProvider {
    Object get();
}
