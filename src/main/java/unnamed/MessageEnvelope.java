/*
 * Holds a target handler, a what-code and an object. release marks the envelope released, records
 * whether it was delivered, and wakes every thread waiting on its monitor.
 */
package unnamed;

// A message for a target handler, released once delivered (DispatchRunnable's unreached kind 16).
public class MessageEnvelope {

    public interface Target {
        void handleMessage(int what, Object obj) throws DeliveryException;
    }

    public final Target handler;
    public final int what;
    public final Object obj;
    public boolean delivered;
    public boolean released;

    public MessageEnvelope(Target handler, int what, Object obj) {
        this.handler = handler;
        this.what = what;
        this.obj = obj;
    }

    public synchronized void release(boolean delivered) {
        // OR-ing keeps delivered true once any release has reported delivery.
        this.delivered |= delivered;
        this.released = true;
        notifyAll();
    }
}
