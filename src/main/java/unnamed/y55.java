package unnamed;

import android.content.Context;

import java.util.ArrayList;
import java.util.List;

// The log transport runtime of TaggedHolder's unreached billing-log role: b(context) starts it,
// a() gives it, c(destination) picks a destination and a(name, encoding, transformer) a transport.
public final class y55 {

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

    public static y55 instance;
    public String destination;

    public static synchronized void b(Context context) {
        if (instance == null) {
            instance = new y55();
        }
    }

    public static y55 a() {
        if (instance == null) {
            throw new IllegalStateException("Not initialized!");
        }
        return instance;
    }

    public y55 c(String destination) {
        this.destination = destination;
        return this;
    }

    public Transport a(String name, j62 encoding, da4 transformer) {
        return new Transport(name);
    }
}
