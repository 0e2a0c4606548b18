package unnamed;

import android.os.Build;
import android.view.View;

/** A view's transition alpha (a multiplier kept apart from its own alpha), as FadeTransition animates it. */
public class AlphaAnimationHelper {
    public float getTransitionAlpha(View view) {
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q ? view.getTransitionAlpha() : view.getAlpha();
    }

    public void setTransitionAlpha(View view, float alpha) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            view.setTransitionAlpha(alpha);
        } else {
            view.setAlpha(alpha);
        }
    }
}
