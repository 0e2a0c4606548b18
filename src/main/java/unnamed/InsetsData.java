/*
 * Holds four window-inset sizes, with the platform WindowInsets they came from or null. of() reads
 * the system-window insets. replaceInsets() builds a new object and leaves this one unchanged.
 */
package unnamed;

import android.view.WindowInsets;

// Window insets, left/top/right/bottom, with the platform insets they came from when known
// (DispatchHolder's unreached decor role).
public class InsetsData {

    public final int left;
    public final int top;
    public final int right;
    public final int bottom;
    /**
     * May be null when the constructor is called directly rather than through of().
     */
    public final WindowInsets platform;

    public InsetsData(int left, int top, int right, int bottom, WindowInsets platform) {
        this.left = left;
        this.top = top;
        this.right = right;
        this.bottom = bottom;
        this.platform = platform;
    }

    public static InsetsData of(WindowInsets insets) {
        return new InsetsData(insets.getSystemWindowInsetLeft(), insets.getSystemWindowInsetTop(), insets.getSystemWindowInsetRight(), insets.getSystemWindowInsetBottom(), insets);
    }

    public int getInsetLeft() {
        return left;
    }

    public int getInsetTop() {
        return top;
    }

    public int getInsetRight() {
        return right;
    }

    public int getInsetBottom() {
        return bottom;
    }

    public InsetsData replaceInsets(int left, int top, int right, int bottom) {
        // With no platform insets the copy keeps null. Otherwise the platform object is given the
        // same four values, so both stay in step.
        return new InsetsData(left, top, right, bottom, platform == null ? null : platform.replaceSystemWindowInsets(left, top, right, bottom));
    }
}
