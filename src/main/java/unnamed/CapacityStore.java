/*
 * A list bounded through add: once it holds capacity items, each new item evicts the oldest at
 * index 0. With capacity 2, adding a, b and c leaves b and c.
 */
package unnamed;

import java.util.ArrayList;

// Keeps at most capacity items (DispatchHolder's unreached type 13).
public class CapacityStore extends ArrayList<Object> {

    public final int capacity;

    public CapacityStore(int capacity) {
        super(capacity);
        this.capacity = capacity;
    }

    @Override
    public boolean add(Object item) {
        if (size() >= capacity) {
            remove(0);
        }
        return super.add(item);
    }
}
