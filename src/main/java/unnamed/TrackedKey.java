package unnamed;

// The key of a tracked task (ModeHolder's unreached task role).
public class TrackedKey {

    public final String name;

    public TrackedKey(String name) {
        this.name = name;
    }
}
