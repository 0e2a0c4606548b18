package unnamed;

import java.util.Collections;
import java.util.Map;

// Shared empty values of ResourceTintHelper's unreached request role: NO_TAGS, a request without tags.
public final class SharedConstants {

    public static final Map NO_TAGS = Collections.emptyMap();
}
