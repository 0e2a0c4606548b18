package unnamed;

import java.util.function.Function;

// Shared functions of DispatchHolder's unreached signals role: IGNORE maps any value to null.
public final class CommonFunctions {

    public static final Function<Object, Object> IGNORE = value -> null;
}
