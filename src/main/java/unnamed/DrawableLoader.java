package unnamed;

import android.content.Context;
import android.graphics.drawable.Drawable;

// Loads a drawable resource (ResourceTintHelper's unreached rating-bar helper).
public interface DrawableLoader {
    Drawable load(Context context, int resId);
}
