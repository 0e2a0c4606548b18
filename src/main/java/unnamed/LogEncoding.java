package unnamed;

// The encoding of logged records (TaggedHolder's unreached billing-log role).
public class LogEncoding {

    public final String name;

    public LogEncoding(String name) {
        this.name = name;
    }
}
