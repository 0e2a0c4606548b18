package unnamed;

// A source of values (TaggedHolder's unreached tag 24).
public class s88 {

    public Object value;
}
