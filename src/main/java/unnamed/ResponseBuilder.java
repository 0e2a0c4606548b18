package unnamed;

// Builds a response; exchange is the exchange that read it (SessionIntentHolder's unreached
// exchange role).
public class ResponseBuilder {

    public Object exchange;
    public int code;
}
