package unnamed;

import android.view.View;

import java.lang.ref.WeakReference;

/**
 * The app's copy of the view proxy MaterialScrollBar brings for Android before 3.0, where a view had no
 * alpha of its own; every platform this app runs on has it, so no view needs the proxy.
 */
public final class ViewAlphaHelper {
    public static final boolean needsProxy = false;
    public final WeakReference<View> viewRef;
    public float alpha = 1f;

    public ViewAlphaHelper(View view) {
        this.viewRef = new WeakReference<>(view);
    }

    public static ViewAlphaHelper wrap(View view) {
        return new ViewAlphaHelper(view);
    }
}
