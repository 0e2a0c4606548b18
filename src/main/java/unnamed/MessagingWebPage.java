package unnamed;

import java.util.Map;

// A web page of TaggedHolder's unreached web-page role: messageSink receives the page's
// messages.
public class MessagingWebPage {

    public interface MessageSink {
        void send(Map<String, String> message);
    }

    public MessageSink messageSink;
}
