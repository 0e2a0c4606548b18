package unnamed;

// A job with an optional parent (CompatUtils' unreached helper).
public class SimpleJob {

    public final SimpleJob parent;

    public SimpleJob(SimpleJob parent) {
        this.parent = parent;
    }
}
