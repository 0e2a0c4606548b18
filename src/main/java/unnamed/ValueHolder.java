package unnamed;

// A linked list node with a value and a name (SessionIntentHolder's unreached kinds 4 and 9).
public class ValueHolder {

    public Object value;
    public Object name;
    public Object next;
}
