package unnamed;

// An image request tracked by TaggedHolder2's unreached request-tracker role; clear() releases it.
public interface TrackedRequest {
    void clear();
}
