package unnamed;

// Shared converters of DispatchHolder's unreached type 3.
public final class Converters {

    public static final ValueConverter DEFAULT = value -> value;
}
