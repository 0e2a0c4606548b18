package unnamed;

// One matched group (CompatUtils' unreached media-type parser).
public class RegexGroup {

    public final String value;

    public RegexGroup(String value) {
        this.value = value;
    }
}
