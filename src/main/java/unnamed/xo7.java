package unnamed;

// A message builder of TaggedHolder's unreached billing-log role: c is the message being built,
// b() prepares it for changes, a() gives it.
public class xo7 {

    public Object c;

    public xo7(Object message) {
        this.c = message;
    }

    public void b() {
    }

    public Object a() {
        return c;
    }
}
