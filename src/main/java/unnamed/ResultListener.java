package unnamed;

// Outcome callback of TaggedHolder2's unreached operation-tracking role (kind 9).
public interface ResultListener {
    void onError(Throwable throwable);

    void onResult(Object result);
}
