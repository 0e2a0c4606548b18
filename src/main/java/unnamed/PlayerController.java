/*
 * Each dispatch queues one call per registered listener; no listener hears of it until the queue
 * is flushed, which runs the calls in the order queued.
 */
package unnamed;

import java.util.ArrayList;
import java.util.List;

// Sends player events to its listeners through an event queue (DispatchRunnable's unreached kind 9).
public class PlayerController {

    public interface Listener {
        void onEvent(PlayerState state, int eventId, StateEvent event);
    }

    public static class EventQueue {
        public final List<Runnable> queued = new ArrayList<>();

        /**
         * Copying and clearing first means calls queued while running wait for the next flush
         * instead of changing the list mid-loop.
         */
        public void flush() {
            List<Runnable> run = new ArrayList<>(queued);
            queued.clear();
            for (Runnable r : run) {
                r.run();
            }
        }
    }

    public final List<Listener> listeners = new ArrayList<>();
    public final EventQueue eventQueue = new EventQueue();
    public long positionMs;

    public PlayerState currentState() {
        return new PlayerState(positionMs);
    }

    public void dispatch(PlayerState state, int eventId, StateEvent event) {
        for (Listener listener : listeners) {
            eventQueue.queued.add(() -> listener.onEvent(state, eventId, event));
        }
    }
}
