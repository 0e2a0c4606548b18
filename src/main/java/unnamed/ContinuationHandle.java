package unnamed;

// Resumes a suspended caller with a value (DispatchHolder's unreached await role).
public interface ContinuationHandle {
    void resumeWith(Object result);
}
