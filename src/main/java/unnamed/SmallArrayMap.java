package unnamed;

import java.util.HashMap;

// A small map by key (ModeHolder's unreached GCM role: the registered keys of each tag).
public class SmallArrayMap extends HashMap<String, Object> {

    public SmallArrayMap(int capacity) {
        super(Math.max(capacity, 4));
    }
}
