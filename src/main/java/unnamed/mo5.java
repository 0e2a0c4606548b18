package unnamed;

// Failure helper of TaggedHolder's unreached WebVTT role (an unknown font-size unit).
public final class mo5 {

    public static void k() {
        throw new IllegalStateException();
    }
}
