package unnamed;

// A name and a value (ResourceTintHelper's unreached request role: one header).
public class Pair2 {

    public final Object first;
    public final Object second;

    public Pair2(Object first, Object second) {
        this.first = first;
        this.second = second;
    }
}
