package unnamed;

// A request URL (ResourceTintHelper's unreached request role).
public class UrlHolder {

    public final String url;

    public UrlHolder(String url) {
        this.url = url;
    }

    @Override
    public String toString() {
        return url;
    }
}
