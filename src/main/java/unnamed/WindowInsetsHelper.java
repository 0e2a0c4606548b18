package unnamed;

import android.graphics.Rect;
import android.os.Build;
import android.view.View;
import android.view.WindowInsets;

import androidx.core.view.OnApplyWindowInsetsListener;
import androidx.core.view.WindowInsetsCompat;

import iphone.pelvaFen.R;

public abstract class WindowInsetsHelper {

    /**
     * Wraps the given listener and installs it on the view as its insets listener.
     *
     * @param view     The view that receives the listener.
     * @param listener The listener to wrap, or {@code null} to fall back to the stored callback.
     */
    public static void setInsetsListener(View view, OnApplyWindowInsetsListener listener) {
        // A null listener gives a null wrapper. On older platforms that also clears the stored
        // tag.
        InsetsListenerWrapper wrappedListener =
                (listener != null ? new InsetsListenerWrapper(view, listener) : null);

        // Below API 30 the wrapper is also kept in a tag on the view.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.R) {
            view.setTag(R.id.tag_on_apply_window_listener, wrappedListener);
        }

        // Nothing to install while compat insets dispatch is set on this view.
        if (view.getTag(R.id.tag_compat_insets_dispatch) != null) {
            return;
        }

        if (wrappedListener != null) {
            view.setOnApplyWindowInsetsListener(wrappedListener);
        } else {
            // Fall back to the listener stored in the animation callback tag.
            view.setOnApplyWindowInsetsListener(
                    (android.view.View.OnApplyWindowInsetsListener)
                            view.getTag(R.id.tag_window_insets_animation_callback));
        }
    }
    /**
     * Does nothing when no callback is stored on the view.
     */
    public static void dispatchInsetsCallback(WindowInsets insets, android.view.View view) {
        View.OnApplyWindowInsetsListener listener = (View.OnApplyWindowInsetsListener) view.getTag(R.id.tag_window_insets_animation_callback);
        if (listener != null) {
            listener.onApplyWindowInsets(view, insets);
        }
    }

    public static WindowInsetsCompat computeCompatInsets(
            android.view.View view, WindowInsetsCompat compatInsets, Rect outLocalInsets) {
        WindowInsets insets = compatInsets.toWindowInsets();
        if (insets != null) {
            // Fills outLocalInsets with the part this view consumes and returns the remainder,
            // wrapped for this view.
            WindowInsets result = view.computeSystemWindowInsets(insets, outLocalInsets);
            return WindowInsetsCompat.toWindowInsetsCompat(result, view);
        } else {
            // No platform insets: return them unchanged and clear the supplied rect.
            outLocalInsets.setEmpty();
            return compatInsets;
        }
    }
}
