package unnamed;

import android.content.Context;

/** MainActivity's name for the spinner adapter of the search filters (StringArrayAdapter). */
public final class StringSpinnerAdapter extends StringArrayAdapter {
    public StringSpinnerAdapter(Context context, String[] items, int colorRes) {
        super(context, items, colorRes);
    }
}
