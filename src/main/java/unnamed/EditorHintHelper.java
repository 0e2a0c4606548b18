/*
 * Lets an edit text inside a WithHint ancestor report that ancestor's hint to the input method.
 */
package unnamed;

import android.view.View;
import android.view.ViewParent;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputConnection;

import androidx.appcompat.widget.WithHint;

/** In the role of AppCompat's package-private AppCompatHintHelper: gives the editor a parent's hint when it has none. */
public final class EditorHintHelper {
    private EditorHintHelper() {
    }

    public static InputConnection onCreateInputConnection(EditorInfo outAttrs, InputConnection inputConnection, View view) {
        // The search is skipped when no connection was made or the view already set its own hint.
        if (inputConnection != null && outAttrs.hintText == null) {
            // The walk stops at the first parent that is not a View, such as the view root.
            for (ViewParent parent = view.getParent(); parent instanceof View; parent = parent.getParent()) {
                if (parent instanceof WithHint) {
                    outAttrs.hintText = ((WithHint) parent).getHint();
                    break;
                }
            }
        }
        return inputConnection;
    }
}
