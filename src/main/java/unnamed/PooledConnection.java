/*
 * Wraps a socket with a flag barring new exchanges and a failure count; both writers lock the
 * connection, so concurrent calls see each other's changes.
 */
package unnamed;

import java.io.IOException;
import java.net.Socket;

// A pooled socket connection (SessionIntentHolder's unreached exchange role).
public class PooledConnection implements ConnectionCarrier {

    public final Socket socket;
    public boolean noNewExchanges;
    public int failureCount;

    public PooledConnection(Socket socket) {
        this.socket = socket;
    }

    public synchronized void noNewExchanges() {
        noNewExchanges = true;
    }

    @Override
    public synchronized void trackFailure(HttpCall call, IOException e) {
        failureCount++;
    }
}
