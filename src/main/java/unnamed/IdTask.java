package unnamed;

import android.content.Context;

import java.util.function.Function;

// Makes the query identifier once the signals are in (DispatchHolder's unreached signals role).
public class IdTask implements Function<Object, Object> {

    public final SignalsClient client;
    public final int kind;
    public final Context context;

    public IdTask(SignalsClient client, int kind, Context context) {
        this.client = client;
        this.kind = kind;
        this.context = context;
    }

    @Override
    public Object apply(Object signals) {
        return String.valueOf(signals);
    }
}
