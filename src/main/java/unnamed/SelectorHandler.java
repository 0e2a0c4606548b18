package unnamed;

// A selector handler chosen by kind (CompatUtils' unreached constants).
public class SelectorHandler {

    public final int kind;

    public SelectorHandler(int kind) {
        this.kind = kind;
    }
}
