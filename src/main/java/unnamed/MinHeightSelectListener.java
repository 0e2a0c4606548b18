package unnamed;

import android.view.View;
import android.widget.AdapterView;

import ru.pelvaFen.ui.activities.MainActivity;

/**
 * The search panel's minimum size spinner: 0 "my screen" (the lists are picked for the real
 * screen size), 1 "all sizes" (stored size 0). The position is kept in "min_height_spinner_pos".
 */
public final class MinHeightSelectListener implements AdapterView.OnItemSelectedListener {
    public final MainActivity activity;
    public final PreferenceStore prefs;
    public final int mode;

    public MinHeightSelectListener(MainActivity activity, PreferenceStore prefs, int mode) {
        this.activity = activity;
        this.prefs = prefs;
        this.mode = mode;
    }

    @Override
    public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
        prefs.putInt("min_height_spinner_pos", position);
        Initializer.setScreenWidth(activity, position == 0 ? MainActivity.sRealScreenWidth : 0);
        Initializer.setScreenHeight(activity, position == 0 ? MainActivity.sRealScreenHeight : 0);
    }

    @Override
    public void onNothingSelected(AdapterView<?> parent) {
    }
}
