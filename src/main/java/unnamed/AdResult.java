package unnamed;

// A queued ad period of ResourceTintHelper's unreached ad-queue role: its key, ad group and
// index, and the next ad group (-1 for none).
public class AdResult {

    public final Object key;
    public final int group;
    public final int index;
    public final int nextGroup;

    public AdResult(Object key, int group, int index, int nextGroup) {
        this.key = key;
        this.group = group;
        this.index = index;
        this.nextGroup = nextGroup;
    }
}
