package unnamed;

import java.util.Collection;

// A source of a po2 value c and a collection d (TaggedHolder's unreached tag 8).
public class j49 {

    public po2 c;
    public Collection d;
}
