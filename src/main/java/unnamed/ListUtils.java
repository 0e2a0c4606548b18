package unnamed;

import java.util.List;

// List errors of DispatchRunnable's unreached kind 1.
public final class ListUtils {

    public static IllegalStateException illegalNullElement(int index, List list) {
        return new IllegalStateException("Unexpected element at " + index + " of " + list.size());
    }
}
