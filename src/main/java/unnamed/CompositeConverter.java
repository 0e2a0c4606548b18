/*
 * Chains converters: each one's output is the next one's input, and the last result is returned.
 * With an empty array, the value comes back unchanged.
 */
package unnamed;

// Applies its converters in order (DispatchHolder's unreached type 3).
public class CompositeConverter implements ValueConverter {

    public final int kind;
    public final ValueConverter[] converters;

    public CompositeConverter(int kind, ValueConverter[] converters) {
        this.kind = kind;
        this.converters = converters;
    }

    @Override
    public Object convert(Object value) {
        for (ValueConverter converter : converters) {
            value = converter.convert(value);
        }
        return value;
    }
}
