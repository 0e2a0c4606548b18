package unnamed;

// A permission request waiting for its result: who asked (DispatchHolder's unreached fragment role).
public class PendingPermissionRequest {

    public final String who;

    public PendingPermissionRequest(String who) {
        this.who = who;
    }
}
