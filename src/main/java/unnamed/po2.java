package unnamed;

// The value a j49 source holds (TaggedHolder's unreached tag 8).
public class po2 {
}
