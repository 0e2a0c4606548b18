package unnamed;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.DialogFragment;

import iphone.pelvaFen.R;

/** Auto wallpaper help: why battery optimization stops the changes, with a button to the battery settings. */
public final class BatteryOptimizationFragment extends DialogFragment {

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_dialog_battery_optimization, container, false);
        view.findViewById(R.id.btn_battery_settings).setOnClickListener(
                new ActionClickListener(this, 3, requireContext().getPackageName()));
        return view;
    }
}
