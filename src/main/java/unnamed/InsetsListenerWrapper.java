package unnamed;

import android.os.Build;
import android.view.View;
import android.view.WindowInsets;

import androidx.core.view.OnApplyWindowInsetsListener;
import androidx.core.view.WindowInsetsCompat;

/** Hands a view's platform insets to an androidx OnApplyWindowInsetsListener (WindowInsetsHelper.setInsetsListener). */
public final class InsetsListenerWrapper implements View.OnApplyWindowInsetsListener {
    public final View view;
    public final OnApplyWindowInsetsListener listener;

    public InsetsListenerWrapper(View view, OnApplyWindowInsetsListener listener) {
        this.view = view;
        this.listener = listener;
    }

    @Override
    public WindowInsets onApplyWindowInsets(View v, WindowInsets insets) {
        // Below API 30 the insets animation callback stored on the view is told here too.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.R) {
            WindowInsetsHelper.dispatchInsetsCallback(insets, v);
        }
        WindowInsetsCompat result = listener.onApplyWindowInsets(v, WindowInsetsCompat.toWindowInsetsCompat(insets, v));
        WindowInsets platformInsets = result.toWindowInsets();
        return platformInsets != null ? platformInsets : insets;
    }
}
