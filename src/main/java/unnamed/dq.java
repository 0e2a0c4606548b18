package unnamed;

// Sends billing log records through its transport c; b marks a transport that failed to set up
// (TaggedHolder's unreached billing-log role).
public class dq {

    public y55.Transport c;
    public boolean b;

    public void s(cx8 record) {
        if (!b && c != null) {
            c.send(record);
        }
    }
}
