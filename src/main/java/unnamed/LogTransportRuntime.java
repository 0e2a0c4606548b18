/*
 * A process-wide singleton. initialize creates it once and getInstance hands it out afterwards.
 * withDestination stores a destination string and returns the same object for chaining.
 * getTransport makes a Transport that keeps what it is sent in an in-memory list.
 */
package unnamed;

import android.content.Context;

import java.util.ArrayList;
import java.util.List;

// The log transport runtime of TaggedHolder's unreached billing-log role.
public final class LogTransportRuntime {

    public static class Transport {
        public final String name;
        public final List<Object> sent = new ArrayList<>();

        public Transport(String name) {
            this.name = name;
        }

        public void send(Object record) {
            sent.add(record);
        }
    }

    public static LogTransportRuntime instance;
    public String destination;

    public static synchronized void initialize(Context context) {
        // The method is synchronized and checks for null, so repeated or concurrent calls keep the
        // first instance; the context argument is not read.
        if (instance == null) {
            instance = new LogTransportRuntime();
        }
    }

    public static LogTransportRuntime getInstance() {
        // Calling this before initialize throws instead of returning null.
        if (instance == null) {
            throw new IllegalStateException("Not initialized!");
        }
        return instance;
    }

    public LogTransportRuntime withDestination(String destination) {
        this.destination = destination;
        return this;
    }

    public Transport getTransport(String name, LogEncoding encoding, LogRecordEncoder encoder) {
        // The name is kept, the encoding and encoder are ignored, and each call gives a new
        // Transport with its own empty list.
        return new Transport(name);
    }
}
