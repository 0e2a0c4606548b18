package unnamed;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;

import java.lang.reflect.Field;
import java.lang.reflect.Method;

// The reflective pieces DispatchRunnable's unreached kind 0 uses to recreate an activity before
// API 28; each is null when the platform lacks it.
public final class RecreateHelper {

    public static final Handler handler = new Handler(Looper.getMainLooper());
    public static final Field mainThreadField = field("mMainThread");
    public static final Field tokenField = field("mToken");
    public static final Method requestMethod = null;
    public static final Method fallbackMethod = null;
    public static final Method invoker = null;

    private static Field field(String name) {
        try {
            Field f = Activity.class.getDeclaredField(name);
            f.setAccessible(true);
            return f;
        } catch (Throwable t) {
            return null;
        }
    }
}
