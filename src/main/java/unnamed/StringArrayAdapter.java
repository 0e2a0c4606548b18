/*
 * Uses the platform's simple spinner layouts and recolours only the closed spinner's own view.
 */
package unnamed;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

/** A spinner adapter of strings whose text takes the colour resource textColor (0 keeps the theme's). */
public class StringArrayAdapter extends ArrayAdapter<String> {
    public final int textColor;

    public StringArrayAdapter(Context context, String[] items, int textColor) {
        super(context, android.R.layout.simple_spinner_item, items);
        // Dropdown rows use the platform dropdown layout and keep its colour, since only getView
        // is overridden.
        setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        this.textColor = textColor;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        TextView view = (TextView) super.getView(position, convertView, parent);
        // textColor is a resource id, resolved with getColor on every call; 0 leaves the layout's
        // colour.
        if (textColor != 0) {
            view.setTextColor(getContext().getColor(textColor));
        }
        return view;
    }
}
