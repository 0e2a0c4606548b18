package unnamed;

import android.content.Context;
import android.net.ConnectivityManager;

// Gives the ConnectivityManager of a context (TaggedHolder2's unreached connectivity role).
public class ContextSource {

    public final Context context;

    public ContextSource(Context context) {
        this.context = context;
    }

    public ConnectivityManager get() {
        return (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
    }
}
