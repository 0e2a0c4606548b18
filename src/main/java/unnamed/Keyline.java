package unnamed;

/** A keyline of a carousel, as KeylineDebugDecoration lists them. */
public final class Keyline {
}
