package unnamed;

// Configuration of TaggedHolder's unreached model-registry role: e the Context, g the model
// classes, h the serializer classes (both ArrayLists, may be null).
public class f30 {

    public Object e;
    public Object g;
    public Object h;
}
