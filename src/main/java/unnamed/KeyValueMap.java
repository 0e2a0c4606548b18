package unnamed;

import java.util.HashMap;
import java.util.Map;

// Custom keys of crash reports, at most maxEntries (SessionIntentHolder's unreached keys role).
public class KeyValueMap {

    public final int maxEntries;
    public final Map<String, String> values = new HashMap<>();

    public KeyValueMap(int maxEntries) {
        this.maxEntries = maxEntries;
    }

    /** Stores the pair; false when it is already there or the map is full. */
    public synchronized boolean put(String key, String value) {
        if (value.equals(values.get(key)) || (!values.containsKey(key) && values.size() >= maxEntries)) {
            return false;
        }
        values.put(key, value);
        return true;
    }
}
