package unnamed;

import java.util.ArrayList;

// An entry of TaggedHolder's unreached grouped-map role (tag 7): its key, its values and the
// next and previous entries of the circular list.
public class GroupedEntry {

    public final Object key;
    public ArrayList values;
    public GroupedEntry next;
    public GroupedEntry previous;

    public GroupedEntry(Object key) {
        this.key = key;
        this.next = this;
        this.previous = this;
    }
}
