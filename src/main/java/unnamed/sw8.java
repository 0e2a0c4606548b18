package unnamed;

// Builder of a billing event's details (yw8).
public class sw8 extends xo7 {

    public sw8(yw8 message) {
        super(message);
    }
}
