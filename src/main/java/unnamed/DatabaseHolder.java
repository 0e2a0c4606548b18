package unnamed;

import android.content.Context;

/**
 * The app-wide store of the server hosts.
 */
public final class DatabaseHolder {

    public static DatabaseHolder instance;
    public final CookieStore cookieStore;

    public DatabaseHolder(Context context) {
        cookieStore = new CookieStore(context);
    }

    public static synchronized DatabaseHolder get(Context context) {
        if (instance == null) {
            instance = new DatabaseHolder(context.getApplicationContext());
        }
        return instance;
    }
}
