package unnamed;

// A reference to an owner object (DispatchRunnable kinds 1 and 25; AdsCallback posts 25).
public class OwnerReference {

    public final Object owner;

    public OwnerReference(Object owner) {
        this.owner = owner;
    }
}
