package unnamed;

// Holds a host whose visibility DispatchRunnable's unreached kind 28 clears.
public class StateHolder {

    public static class Host {
        public boolean visible = true;
    }

    public final Host host = new Host();
}
