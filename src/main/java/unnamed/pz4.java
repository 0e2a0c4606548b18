package unnamed;

// The table of one model class (its simple name) in TaggedHolder's unreached model-registry role.
public class pz4 {

    public final Class type;
    public final String tableName;

    public pz4(Class type) {
        this.type = type;
        this.tableName = type.getSimpleName();
    }
}
