package unnamed;

// The start token of one piece of work (TaggedHolder's unreached token role, tag 12).
public class nt4 {

    public final ql5 id;

    public nt4(ql5 id) {
        this.id = id;
    }
}
