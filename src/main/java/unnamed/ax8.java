package unnamed;

// Builder of a billing log record (cx8); c(context) sets its context.
public class ax8 extends xo7 {

    public ax8(cx8 message) {
        super(message);
    }

    public void c(ew8 context) {
        ((cx8) c).context = context;
    }
}
