package unnamed;

// A reference to an owner object (DispatchRunnable's unreached kinds 1 and 25).
public class OwnerReference {

    public final Object owner;

    public OwnerReference(Object owner) {
        this.owner = owner;
    }
}
