package unnamed;

import android.view.View;
import android.widget.AdapterView;

import ru.pelvaFen.ui.activities.SettingsActivity;

/**
 * Stores a spinner's position. On the settings screen: 0 preview quality, 1 set-wallpaper mode,
 * 2 preview format, 3 download place. In MainActivity's search panel: 0 sort, 1 minimal rating,
 * 2 search language.
 */
public final class SpinnerSelectListener implements AdapterView.OnItemSelectedListener {
    public final SettingsActivity activity;
    public final PreferenceStore prefs;
    public final int mode;

    public SpinnerSelectListener(SettingsActivity activity, int mode) {
        this.activity = activity;
        this.prefs = new PreferenceStore(activity);
        this.mode = mode;
    }

    public SpinnerSelectListener(PreferenceStore prefs, int mode) {
        this.activity = null;
        this.prefs = prefs;
        this.mode = mode;
    }

    @Override
    public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
        String key;
        if (activity == null) {
            key = mode == 0 ? "sort_result_spinner_pos" : mode == 1 ? "min_rate_spinner_pos" : "search_lang_spinner_pos";
        } else {
            key = mode == 0 ? "quality_preview" : mode == 1 ? "set_wall_mode" : mode == 2 ? "format_preview" : "place_downloadd";
        }
        // Spinners report their restored position once laid out; only a change is a new setting.
        if (prefs.getInt(key, 0) != position) {
            prefs.putInt(key, position);
            // The preview quality and format change how the grids are built.
            if (activity != null && (mode == 0 || mode == 2)) {
                SettingsActivity.wasChanged = true;
            }
        }
    }

    @Override
    public void onNothingSelected(AdapterView<?> parent) {
    }
}
