package unnamed;

// A pending callback for a key (DispatchHolder's unreached token role, type 22).
public class KeyedEntry {

    public final CallbackKey key;

    public KeyedEntry(CallbackKey key) {
        this.key = key;
    }
}
