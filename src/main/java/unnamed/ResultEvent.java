package unnamed;

// An event carrying a result (DispatchHolder's unreached event role).
public class ResultEvent {

    public final Object result;

    public ResultEvent(Object result) {
        this.result = result;
    }
}
