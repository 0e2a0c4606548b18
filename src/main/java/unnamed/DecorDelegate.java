package unnamed;

import android.content.Context;
import android.graphics.Rect;
import android.view.View;
import android.view.ViewGroup;

// The activity decor whose insets DispatchHolder's unreached decor role applies: the action-mode
// bar, the status guard drawn behind the status bar, and scratch rectangles.
public class DecorDelegate {

    public Context context;
    public View actionModeView;
    public Rect insetsRect;
    public Rect localInsetsRect;
    public ViewGroup subDecor;
    public View statusGuard;
    public boolean overlayActionMode;
}
