package unnamed;

import java.lang.reflect.Method;

// The hidden View.computeFitSystemWindows, looked up once (DispatchHolder's unreached decor role).
public final class FitWindowsHelper {

    public static boolean lookupDone;
    public static Method computeFitMethod;
}
