/*
 * Function object with one argument whose behaviour depends on mode. Mode 0 reads the
 * OnBackPressedDispatcherOwner tag from a View. Any other mode returns the owner field of an
 * OwnerHolder. The two shared instances cover modes 0 and 1.
 */
package unnamed;

import android.view.View;

import androidx.activity.OnBackPressedDispatcherOwner;

import iphone.pelvaFen.R;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Lambda;

public final class BackPressedOwnerFunction extends Lambda<Object> implements Function1<Object, Object> {

    public static final BackPressedOwnerFunction INSTANCE_OWNER = new BackPressedOwnerFunction(1, 0);

    public static final BackPressedOwnerFunction INSTANCE_LIFECYCLE_OWNER = new BackPressedOwnerFunction(1, 1);

    public final int mode;

    public BackPressedOwnerFunction(int arity, int mode) {
        super(arity);
        this.mode = mode;
    }

    @Override
    public final Object invoke(Object obj) {
        // Each branch casts its argument, so passing the wrong type throws ClassCastException.
        switch (this.mode) {
            case 0: {
                // owner stored as a view tag, or null when the tag holds something else
                Object tag = ((View) obj).getTag(R.id.view_tree_on_back_pressed_dispatcher_owner);
                return tag instanceof OnBackPressedDispatcherOwner ? (OnBackPressedDispatcherOwner) tag : null;
            }
            default:
                // Any mode other than 0 ends up here, including values beyond 1.
                return ((OwnerHolder) obj).owner;
        }
    }
}
