package unnamed;

// Converts a value (DispatchHolder's unreached type 3).
public interface ValueConverter {
    Object convert(Object value);
}
