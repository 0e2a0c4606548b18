package unnamed;

// Configuration of TaggedHolder's unreached model-registry role: the Context, the model classes
// and the serializer classes (both ArrayLists, may be null).
public class ModelRegistryConfig {

    public Object context;
    public Object modelClasses;
    public Object serializerClasses;
}
