package unnamed;

import java.util.ArrayDeque;
import java.util.HashMap;
import java.util.Map;

// The fragments that asked for permissions, oldest request first (DispatchHolder's unreached
// fragment role).
public class PermissionHost {

    public static class FragmentStore {
        public final Map<String, Object> fragments = new HashMap<>();

        public Object findByWho(String who) {
            return fragments.get(who);
        }
    }

    public final ArrayDeque<PendingPermissionRequest> pendingRequests = new ArrayDeque<>();
    public final FragmentStore fragmentStore = new FragmentStore();
}
