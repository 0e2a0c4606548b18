package unnamed;

// A billing event of TaggedHolder's unreached billing-log role, with its details (yw8).
public class an8 {

    public yw8 details = new yw8();

    /** A builder over a copy of this event. */
    public xl8 f() {
        an8 copy = new an8();
        copy.details = details;
        return new xl8(copy);
    }

    public yw8 o() {
        return details;
    }

    public static void r(an8 event, yw8 details) {
        event.details = details;
    }
}
