package unnamed;

// A track output of TaggedHolder's unreached chunk-output role.
public interface f45 {
}
