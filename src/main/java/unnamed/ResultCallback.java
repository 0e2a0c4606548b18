package unnamed;

// Receives the result of a permission request (DispatchHolder's unreached fragment role).
public interface ResultCallback {
    void onPermissionsResult(Object result);
}
