package unnamed;

// Receives result events (DispatchHolder's unreached roles 25 and default).
public interface EventSink {
    void onEvent(ResultEvent event);
}
