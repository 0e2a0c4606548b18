package unnamed;

// The details of a billing event: whether it was flagged.
public class yw8 {

    public boolean flag;

    public sw8 f() {
        yw8 copy = new yw8();
        copy.flag = flag;
        return new sw8(copy);
    }

    public static void n(yw8 details, boolean flag) {
        details.flag = flag;
    }
}
