package unnamed;

import android.content.Context;
import android.content.res.Configuration;

/** Gives a context whose resources use the given configuration (the app's language). */
public final class LocaleWrapper {
    public static Context wrap(Context context, Configuration config) {
        return context.createConfigurationContext(config);
    }
}
