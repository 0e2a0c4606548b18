package unnamed;

// Builder of a billing log context (ew8).
public class bw8 extends xo7 {

    public bw8(ew8 message) {
        super(message);
    }
}
