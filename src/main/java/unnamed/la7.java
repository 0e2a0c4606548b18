package unnamed;

import java.util.Map;

// A web page of TaggedHolder's unreached web-page role: b receives the page's messages.
public class la7 {

    public interface MessageSink {
        void d(Map<String, String> message);
    }

    public MessageSink b;
}
