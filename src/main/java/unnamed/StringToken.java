package unnamed;

// A string wrapped as a token (CompatUtils' unreached helper).
public class StringToken {

    public final String value;

    public StringToken(String value) {
        this.value = value;
    }

    @Override
    public String toString() {
        return value;
    }
}
