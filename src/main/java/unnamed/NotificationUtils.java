package unnamed;

import android.content.Intent;

/** The intent a new-app notification opens: the package's store page. */
public final class NotificationUtils {
    public static Intent forPackage(String packageName) {
        return UrlIntents.createUrlIntent(packageName);
    }
}
