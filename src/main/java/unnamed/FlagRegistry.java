package unnamed;

import java.util.HashMap;
import java.util.Map;

// Current flag values; a flag not set reads as its default (ModeHolder's unreached report role).
public final class FlagRegistry {

    public static final FlagRegistry INSTANCE = new FlagRegistry();

    public final Map<FeatureFlag, Object> values = new HashMap<FeatureFlag, Object>() {
        @Override
        public Object get(Object key) {
            Object value = super.get(key);
            return value != null || !(key instanceof FeatureFlag) ? value : ((FeatureFlag) key).defaultValue;
        }
    };
}
