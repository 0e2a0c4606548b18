package unnamed;

import android.content.Context;
import android.view.View;

import java.util.function.Function;

// Makes the click identifier for a view once the signals are in (DispatchHolder's unreached
// signals role).
public class ViewIdTask implements Function<Object, Object> {

    public final SignalsClient client;
    public final Context context;
    public final String buildId;
    public final View view;
    public final int kind;

    public ViewIdTask(SignalsClient client, Context context, String buildId, View view, int kind) {
        this.client = client;
        this.context = context;
        this.buildId = buildId;
        this.view = view;
        this.kind = kind;
    }

    @Override
    public Object apply(Object signals) {
        return buildId + ":" + signals;
    }
}
