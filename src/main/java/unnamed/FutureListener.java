package unnamed;

// Told how a pending operation ended (ModeHolder's unreached signal and pipeline roles, modes 17
// and default).
public interface FutureListener {
    void onAction(Object result);

    void onError(Throwable error);
}
