package unnamed;

// Class checks of TaggedHolder's unreached model-registry role.
public final class ModelClasses {

    /** True for a subclass of the app's Model. */
    public static boolean isModel(Class type) {
        return isSubclassOf(type, Model.class);
    }

    /** True when type is a proper subclass of base. */
    public static boolean isSubclassOf(Class type, Class base) {
        return type != base && base.isAssignableFrom(type);
    }
}
