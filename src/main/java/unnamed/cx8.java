package unnamed;

// One billing log record: its context and the one entry it carries (TaggedHolder's unreached
// billing-log role).
public class cx8 {

    public ew8 context;
    public Object entry;

    public static ax8 t() {
        return new ax8(new cx8());
    }

    public static void n(cx8 record, an8 event) {
        record.entry = event;
    }

    public static void o(cx8 record, ro8 alert) {
        record.entry = alert;
    }

    public static void p(cx8 record, zs8 event) {
        record.entry = event;
    }

    public static void r(cx8 record, kx8 result) {
        record.entry = result;
    }

    public static void s(cx8 record, nx8 summary) {
        record.entry = summary;
    }
}
