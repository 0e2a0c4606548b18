package unnamed;

// Reads a source (TaggedHolder's unreached tag 24).
public final class w78 {

    public static Object s(s88 source) {
        return source.value;
    }
}
