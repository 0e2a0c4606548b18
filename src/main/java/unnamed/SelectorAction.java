package unnamed;

// A selector action chosen by kind (CompatUtils' unreached constants).
public class SelectorAction {

    public final int kind;

    public SelectorAction(int kind) {
        this.kind = kind;
    }
}
