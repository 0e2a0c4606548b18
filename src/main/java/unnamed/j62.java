package unnamed;

// The encoding of logged records (TaggedHolder's unreached billing-log role).
public class j62 {

    public final String name;

    public j62(String name) {
        this.name = name;
    }
}
