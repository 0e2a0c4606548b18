/*
 * Writes the chosen spinner position under the key the mode picks, as soon as a selection is made.
 */
package unnamed;

import android.view.View;
import android.widget.AdapterView;

/** Stores a settings spinner's position: 3 download quality ("quality_wallpaper"), 4 install target ("install_wallpaper"). */
public final class PrefSelectListener implements AdapterView.OnItemSelectedListener {
    public final PreferenceStore prefs;
    public final int mode;

    public PrefSelectListener(PreferenceStore prefs, int mode) {
        this.prefs = prefs;
        this.mode = mode;
    }

    @Override
    public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
        // Any mode other than 3 writes "install_wallpaper"; the stored value is the position, not
        // the item's text.
        prefs.putInt(mode == 3 ? "quality_wallpaper" : "install_wallpaper", position);
    }

    @Override
    public void onNothingSelected(AdapterView<?> parent) {
    }
}
