package unnamed;

// A token that tells DispatchHolder's unreached roles apart by kind.
public class HelperToken {

    public final int kind;

    public HelperToken(int kind) {
        this.kind = kind;
    }
}
