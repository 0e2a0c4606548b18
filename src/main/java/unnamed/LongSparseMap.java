package unnamed;

import java.util.HashMap;

// A start time per key (DispatchRunnable's unreached kind 1: the delays of animation callbacks).
public class LongSparseMap<K> extends HashMap<K, Long> {
}
