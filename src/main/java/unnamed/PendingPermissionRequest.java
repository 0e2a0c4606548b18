package unnamed;

// A permission request waiting for its result: who asked and with which request code
// (DispatchHolder's unreached fragment role).
public class PendingPermissionRequest {

    public final String who;
    public final int requestCode;

    public PendingPermissionRequest(String who, int requestCode) {
        this.who = who;
        this.requestCode = requestCode;
    }
}
