package unnamed;

// A request body (ResourceTintHelper's unreached request role).
public class RequestContent {

    public final byte[] content;

    public RequestContent(byte[] content) {
        this.content = content;
    }
}
