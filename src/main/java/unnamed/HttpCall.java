package unnamed;

import java.io.IOException;

// A call of the unreached HTTP exchange role of SessionIntentHolder (kind 3): its exchange state.
public class HttpCall {

    public static class Timeout {
        public boolean entered = true;

        public void exit() {
            entered = false;
        }
    }

    public final CallEventListener eventListener = new CallEventListener();
    public final Timeout timeout = new Timeout();
    public boolean timeoutEarlyExit;
    public Object exchange;
    public boolean requestBodyOpen;
    public boolean responseBodyOpen;
    public boolean released;
    public boolean expectMoreExchanges = true;

    /** Marks the finished sides of the exchange closed; gives the error back. */
    public synchronized IOException messageDone(SessionIntentHolder exchange, boolean requestDone, boolean responseDone,
                                                boolean requestDoneSwapped, boolean responseDoneSwapped, IOException e) {
        if (requestDone || requestDoneSwapped) {
            requestBodyOpen = false;
        }
        if (responseDone || responseDoneSwapped) {
            responseBodyOpen = false;
        }
        if (!requestBodyOpen && !responseBodyOpen) {
            this.exchange = null;
        }
        return e;
    }
}
