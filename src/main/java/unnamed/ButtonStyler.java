package unnamed;

import android.app.Activity;
import android.widget.Button;

import androidx.core.content.ContextCompat;

/**
 * Colours a sort button of the side menu: the active one in the accent colour, the other in white.
 */
public final class ButtonStyler {
    public static void apply(Activity activity, int colorRes, Button button) {
        button.setTextColor(ContextCompat.getColor(activity, colorRes));
    }
}
