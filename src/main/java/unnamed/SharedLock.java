package unnamed;

/** A lock object the main screen keeps (MainActivity.sSharedLock). */
public final class SharedLock {
}
