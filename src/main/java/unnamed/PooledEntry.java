package unnamed;

// An entry given back to a pool (DispatchHolder's unreached pool role, type 6).
public class PooledEntry {

    public Object first;
    public Object second;
}
