package unnamed;

// Tells the listeners in the TaggedHolder2's set when connectivity changes (its unreached
// connectivity role).
public class HolderCallback {

    public final TaggedHolder2 owner;

    public HolderCallback(TaggedHolder2 owner) {
        this.owner = owner;
    }

    public void onConnectivityChanged(boolean connected) {
        owner.flag = connected;
    }
}
