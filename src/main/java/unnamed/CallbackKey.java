package unnamed;

// The key of a pending callback: the work id (DispatchHolder's unreached token role, type 22).
public class CallbackKey {

    public final String id;
    public final int generation;

    public CallbackKey(String id, int generation) {
        this.id = id;
        this.generation = generation;
    }
}
