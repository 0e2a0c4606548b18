package unnamed;

// Holds the queue that writes crash-report keys (SessionIntentHolder's unreached keys role).
public class MetadataStore {

    public final ValueHolder queueHolder = new ValueHolder();

    public MetadataStore(TaskQueue queue) {
        queueHolder.value = queue;
    }
}
