package unnamed;

// The table of one model class (its simple name) in TaggedHolder's unreached model-registry role.
public class ModelTable {

    public final Class type;
    public final String tableName;

    public ModelTable(Class type) {
        this.type = type;
        this.tableName = type.getSimpleName();
    }
}
