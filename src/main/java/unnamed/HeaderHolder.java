package unnamed;

// A request body (ResourceTintHelper's unreached request role).
public class HeaderHolder {

    public final byte[] content;

    public HeaderHolder(byte[] content) {
        this.content = content;
    }
}
