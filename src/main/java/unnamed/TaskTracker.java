package unnamed;

import java.util.HashMap;
import java.util.Map;

// Tasks still pending by key (ModeHolder's unreached task role).
public class TaskTracker {

    public final Map<TrackedKey, Object> pending = new HashMap<>();
}
