package unnamed;

// A purchase entry that cannot be parsed (TaggedHolder's unreached purchase role).
public class b68 extends Exception {

    public b68(String message) {
        super(message);
    }
}
