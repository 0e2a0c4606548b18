package unnamed;

import android.content.Context;

// Keeps a context for DispatchHolder's unreached type 14.
public class ContextStore {

    public final Context context;
    public final int kind;

    public ContextStore(Context context, int kind) {
        this.context = context.getApplicationContext();
        this.kind = kind;
    }
}
