package unnamed;

// Where a reported error comes from (TaggedHolder2's unreached kind 8).
public class ErrorSource {

    public final String source;

    public ErrorSource(String source) {
        this.source = source;
    }
}
