package unnamed;

// A request being built: url, method, headers, body and tags (ResourceTintHelper's unreached
// request role, kind 3).
public class RequestSpec {

    public Object url;
    public Object method;
    public Object headers;
    public Object body;
    public Object tags;

    public RequestSpec(boolean defaults) {
        if (defaults) {
            method = "GET";
            headers = new HeaderListBuilder();
        }
    }
}
