package unnamed;

// A converter picked by its index (DispatchHolder's unreached roles); it passes values through.
public class IndexedConverter implements ValueConverter {

    public final int index;

    public IndexedConverter(int index) {
        this.index = index;
    }

    @Override
    public Object convert(Object value) {
        return value;
    }
}
