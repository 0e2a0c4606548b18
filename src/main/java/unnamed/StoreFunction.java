package unnamed;

// A step run by EventStore.inTransaction with the open database (or a cursor); serves
// EventStoreTask's unreached event-store role.
public interface StoreFunction {
    Object apply(Object obj);
}
