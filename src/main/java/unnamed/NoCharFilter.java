package unnamed;

// Trims nothing (TaggedHolder2's unreached splitter role).
public final class NoCharFilter extends CharFilter {

    public static final NoCharFilter INSTANCE = new NoCharFilter();

    @Override
    public boolean matches(char c) {
        return false;
    }
}
