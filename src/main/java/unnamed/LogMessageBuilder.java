package unnamed;

// A message builder of TaggedHolder's unreached billing-log role: message is the message being built,
// copyOnWrite() prepares it for changes, build() gives it.
public class LogMessageBuilder {

    public Object message;

    public LogMessageBuilder(Object message) {
        this.message = message;
    }

    public void copyOnWrite() {
    }

    public Object build() {
        return message;
    }
}
