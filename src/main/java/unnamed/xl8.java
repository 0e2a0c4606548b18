package unnamed;

// Builder of a billing event (an8).
public class xl8 extends xo7 {

    public xl8(an8 message) {
        super(message);
    }
}
