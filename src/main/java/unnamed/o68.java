package unnamed;

// A purchase entry of TaggedHolder's unreached purchase role: a is its state (1 = purchased),
// b its JSON.
public class o68 {

    public int a;
    public String b;
}
