package unnamed;

// Class checks of TaggedHolder's unreached model-registry role.
public final class ob0 {

    /** True for a subclass of the app's Model. */
    public static boolean r(Class type) {
        return s(type, Model.class);
    }

    /** True when type is a proper subclass of base. */
    public static boolean s(Class type, Class base) {
        return type != base && base.isAssignableFrom(type);
    }
}
