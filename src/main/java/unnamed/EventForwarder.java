package unnamed;

// Passes result events on (DispatchHolder's unreached role 25).
public interface EventForwarder {
    void onEvent(ResultEvent event);
}
