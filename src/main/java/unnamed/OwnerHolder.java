package unnamed;

/** Holds the owner that BackPressedOwnerFunction's mode 1 hands back. */
public final class OwnerHolder {
    public Object owner;
}
