package unnamed;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

// Collection helper of DispatchHolder's unreached token role.
public final class CollectionUtils {

    public static <T> List<T> toList(Collection<T> values) {
        return new ArrayList<>(values);
    }
}
