package unnamed;

// A selector step chosen by kind (CompatUtils' unreached constants).
public class SelectorTask {

    public final int kind;

    public SelectorTask(int kind) {
        this.kind = kind;
    }
}
