package unnamed;

// Which characters a splitter trims (TaggedHolder2's unreached splitter role, kind 10).
public abstract class CharFilter {

    public abstract boolean matches(char c);
}
