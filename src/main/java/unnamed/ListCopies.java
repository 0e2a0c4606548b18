package unnamed;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

// Unmodifiable copies of lists (DispatchHolder's unreached signals role).
public final class ListCopies {

    public static List copyOf(ArrayList list) {
        return Collections.unmodifiableList(new ArrayList(list));
    }
}
