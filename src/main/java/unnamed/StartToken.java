package unnamed;

// The start token of one piece of work (TaggedHolder's unreached token role, tag 12).
public class StartToken {

    public final GenerationalWorkId id;

    public StartToken(GenerationalWorkId id) {
        this.id = id;
    }
}
