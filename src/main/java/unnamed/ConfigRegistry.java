package unnamed;

import java.util.HashMap;
import java.util.Map;

// Current flag values: flags maps each ConfigFlag to its value (TaggedHolder2's unreached kind 8).
public class ConfigRegistry {

    public static final ConfigRegistry instance = new ConfigRegistry();

    public final Map<ConfigFlag, Object> flags = new HashMap<ConfigFlag, Object>() {
        @Override
        public Object get(Object key) {
            Object value = super.get(key);
            return value != null || !(key instanceof ConfigFlag) ? value : ((ConfigFlag) key).defaultValue;
        }
    };
}
