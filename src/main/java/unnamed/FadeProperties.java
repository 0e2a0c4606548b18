/*
 * Holds one shared AlphaAnimationHelper and a Property over it, so animators can read and write a
 * view's transition alpha by property.
 */
package unnamed;

import android.util.Property;
import android.view.View;

/** The transition alpha that FadeTransition animates. */
public final class FadeProperties {
    public static final AlphaAnimationHelper helper = new AlphaAnimationHelper();

    /**
     * Both get and set go through the helper; set unboxes alpha, so a null value would throw.
     */
    public static final Property<View, Float> transitionAlpha = new Property<View, Float>(Float.class, "transitionAlpha") {
        @Override
        public Float get(View view) {
            return helper.getTransitionAlpha(view);
        }

        @Override
        public void set(View view, Float alpha) {
            helper.setTransitionAlpha(view, alpha);
        }
    };

    /**
     * The private constructor keeps the class static-only.
     */
    private FadeProperties() {
    }
}
