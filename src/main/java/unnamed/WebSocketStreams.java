package unnamed;

// The streams of a connection upgraded to a web socket (SessionIntentHolder's unreached exchange role).
public class WebSocketStreams {

    public final SessionIntentHolder exchange;

    public WebSocketStreams(SessionIntentHolder exchange) {
        this.exchange = exchange;
    }
}
