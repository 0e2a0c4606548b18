package unnamed;

// Builds a value for a type and its argument types (TaggedHolder's unreached cache role, tag 3).
public interface gl2 {
    Object invoke(Object type, java.util.List argumentTypes);
}
