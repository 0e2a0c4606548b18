package unnamed;

/** Marks the host of the searches (MainActivity); it declares no calls. */
public interface SearchCallback {
}
