package unnamed;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

import iphone.pelvaFen.R;

import ru.pelvaFen.ui.activities.SettingsActivity;

/** The settings' language spinner: stores the language ("LangPos", "lang") and returns to restart the app in it. */
public final class LangSpinnerListener implements AdapterView.OnItemSelectedListener {
    public final SettingsActivity activity;
    public final PreferenceStore prefs;
    public final int mode;

    public LangSpinnerListener(SettingsActivity activity, PreferenceStore prefs, int mode) {
        this.activity = activity;
        this.prefs = prefs;
        this.mode = mode;
    }

    @Override
    public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
        // The restored position is reported once the spinner is laid out.
        if (prefs.getInt("LangPos", 0) == position) {
            return;
        }
        prefs.putInt("LangPos", position);
        prefs.putString("lang", activity.getResources().getStringArray(R.array.lang_codes)[position]);
        activity.setResult(Activity.RESULT_OK, new Intent().putExtra("extra_change_lang", true));
        activity.finish();
    }

    @Override
    public void onNothingSelected(AdapterView<?> parent) {
    }
}
