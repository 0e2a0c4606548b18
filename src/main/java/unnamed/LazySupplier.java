package unnamed;

// Gives a value made on first use (SessionIntentHolder's unreached registry role, kind 8).
public interface LazySupplier {
    Object get();
}
