package unnamed;

import android.content.pm.PackageManager;

// Finds the package that issues instance-id tokens (ModeHolder's unreached GCM role).
public final class IidPackageResolver {

    public static String cachedPackage;

    /** True, and the package remembered, when it holds the c2dm SEND permission. */
    public static boolean verifyPackage(PackageManager packageManager, String packageName, String action) {
        if (packageManager.checkPermission("com.google.android.c2dm.permission.SEND", packageName) == PackageManager.PERMISSION_GRANTED) {
            cachedPackage = packageName;
            return true;
        }
        return false;
    }
}
