package unnamed;

import android.os.Build;

// The device's API level, and an installation's id (the merged classes' unreached roles).
public class DeviceInfo {

    public static final int sdkInt = Build.VERSION.SDK_INT;

    public final String id;

    public DeviceInfo(String id) {
        this.id = id;
    }
}
