package unnamed;

import android.os.Bundle;

// A mediated ad's load error (ModeHolder's unreached mediation role).
public class MediationError {

    public final int code;
    public final Object message;
    public final Object domain;

    public MediationError(int code, Object message, Object domain) {
        this.code = code;
        this.message = message;
        this.domain = domain;
    }

    /** The error as a Bundle to send to another process. */
    public Bundle toParcelable() {
        Bundle bundle = new Bundle();
        bundle.putInt("code", code);
        bundle.putString("message", String.valueOf(message));
        bundle.putString("domain", String.valueOf(domain));
        return bundle;
    }
}
