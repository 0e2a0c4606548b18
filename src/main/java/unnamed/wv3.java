package unnamed;

// Malformed input of TaggedHolder's unreached WebVTT role.
public class wv3 extends Exception {

    public wv3(String message) {
        super(message);
    }
}
